/*
 * Throwable that carries a String type, set once at construction, and nothing more.
 */
package com.auto.webloader;

public final class DataError extends Throwable {
    public final String type;

    public DataError(String type) {
        this.type = type;
    }
}
