/*
 * Throwable with no fields or message, so only its type tells the case.
 */
package com.tormenia.domain;

public final class SearchLimit extends Throwable {

    public SearchLimit() {}

}
