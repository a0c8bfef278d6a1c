/*
 * Throwable that carries an integer code fixed at construction and has no message.
 */
package com.auto.webloader;

public final class LoadError extends Throwable {
    public final int code;

    public LoadError(int code) {
        this.code = code;
    }
}
