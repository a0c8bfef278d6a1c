package com.yandex.xplat.common;

import kotlin.jvm.functions.Function1;

/**
 * The outcome of a parse or a serialization: a value or the error that stopped it. It answers to
 * the spellings its callers use: isSuccess/isError as property or call, getValue/getError/error.
 * YSResult and CallResult are the same type.
 */
public final class ParseResult<T> {
    private final T value;
    private final YSError error;

    private ParseResult(T value, YSError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> ParseResult<T> success(T value) {
        return new ParseResult<>(value, null);
    }

    public static <T> ParseResult<T> failure(YSError error) {
        return new ParseResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isError() {
        return error != null;
    }

    /** The value; a failed result throws its error. */
    public T getValue() {
        if (error != null) {
            throw error;
        }
        return value;
    }

    public YSError getError() {
        return error;
    }

    public T getOrThrow() {
        return getValue();
    }

    public T unwrap() {
        return getValue();
    }

    public <U> ParseResult<U> map(Function1<? super T, ? extends U> transform) {
        return error != null ? ParseResult.<U>failure(error) : ParseResult.<U>success(transform.invoke(value));
    }

    public <U> ParseResult<U> flatMap(Function1<? super T, ParseResult<U>> transform) {
        return error != null ? ParseResult.<U>failure(error) : transform.invoke(value);
    }
}
