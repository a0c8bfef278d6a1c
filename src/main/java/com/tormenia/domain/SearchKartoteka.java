package com.tormenia.domain;

/**
 * Carries the plate number in cynoria; getMessage() stays null since no message is passed up.
 */
public final class SearchKartoteka extends Throwable {

    public final String cynoria;

    public SearchKartoteka(String cynoria_) {
        cynoria = cynoria_;
    }

    public final String getCynoria() {
        return cynoria;
    }

}
