/*
 * Throwable whose message is always the fixed text "unavailable"; its constructor takes no
 * arguments.
 */
package com.tormenia.api;

public final class UnavailableException extends Throwable {
    public UnavailableException() {
        super("unavailable");
    }
}
