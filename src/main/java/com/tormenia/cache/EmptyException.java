/*
 * Throwable that carries a message given by the caller and nothing else.
 */
package com.tormenia.cache;

public final class EmptyException extends Throwable {
    public EmptyException(String message) {
        super(message);
    }
}
