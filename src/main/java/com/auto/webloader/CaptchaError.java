/*
 * Throwable that carries only an integer code, fixed at construction.
 */
package com.auto.webloader;

public final class CaptchaError extends Throwable {
    public final int code;

    public CaptchaError(int code) {
        this.code = code;
    }
}
