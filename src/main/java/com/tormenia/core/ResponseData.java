/*
 * Immutable record of one response, built through a chain of constructors. Each shorter
 * constructor supplies defaults and forwards to the six-argument one, which assigns every field.
 */
package com.tormenia.core;

import java.io.Serializable;

/**
 * Serializable holds because every field is a String, a primitive or a Throwable, and Throwable is
 * itself Serializable.
 */
public class ResponseData implements Serializable {
    public final String content;
    public final Throwable exception;
    public final boolean fromCache;
    public final String mode;
    /**
     * Stays 0 unless the six-argument constructor is called with another value.
     */
    public final int responseMode;
    public final int status;

    public ResponseData(String content, Throwable exception, int status) {
        // Defaults: mode is an empty string, fromCache is false, and responseMode becomes 0
        // through the five-argument form.
        this(content, exception, status, "", false);
    }

    public String getContent() {
        return this.content;
    }

    public Throwable getException() {
        return this.exception;
    }

    public String getMode() {
        return this.mode;
    }

    public int getResponseMode() {
        return this.responseMode;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    @Override // java.lang.Object
    public String toString() {
        // Appends the whole content, so a large body gives an equally large string; null fields
        // print as the text null.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("com.auto.webloader.ResponseData{");
        stringBuffer.append("content='" + content + '\'');
        stringBuffer.append(", exception=" + exception);
        stringBuffer.append(", fromCache=" + fromCache);
        stringBuffer.append(", status=" + status);
        stringBuffer.append(", mode=" + mode);
        stringBuffer.append(", responseMode=" + responseMode);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    public ResponseData(String content, Throwable exception, int status, String mode) {
        this(content, exception, status, mode, false);
    }

    public ResponseData(String content, Throwable exception, int status, String mode, boolean fromCache) {
        this(content, exception, status, mode, fromCache, 0);
    }

    public ResponseData(String content, Throwable exception, int status, String mode, boolean fromCache, int responseMode) {
        this.content = content;
        this.exception = exception;
        this.status = status;
        this.mode = mode;
        this.fromCache = fromCache;
        this.responseMode = responseMode;
    }
}
