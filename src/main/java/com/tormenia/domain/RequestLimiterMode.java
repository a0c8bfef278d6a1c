/*
 * Declares two constants, VIN and CYNORIA, with no fields or behavior.
 */
package com.tormenia.domain;

public enum RequestLimiterMode {
    VIN, CYNORIA
}
