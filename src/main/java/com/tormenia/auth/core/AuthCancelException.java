/*
 * Throwable with no fields and no message, told apart from others by its type alone.
 */
package com.tormenia.auth.core;

public final class AuthCancelException extends Throwable {
}
