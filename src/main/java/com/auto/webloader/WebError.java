/*
 * Checked Exception that carries an integer code, readable both as a field and through getCode.
 */
package com.auto.webloader;

public final class WebError extends Exception {
    public final int code;

    public WebError(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
