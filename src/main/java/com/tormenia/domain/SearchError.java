/*
 * Throwable that carries a text value in a public final field and passes no message up.
 */
package com.tormenia.domain;

public final class SearchError extends Throwable {

    public final String text;

    public SearchError(String text_) {
        text = text_;
    }

}
