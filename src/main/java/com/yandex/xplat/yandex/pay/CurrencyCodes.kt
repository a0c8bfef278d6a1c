/*
 * Currency codes as enum constants named by ISO 4217 alphabetic codes, e.g. RUB, USD, EUR.
 */
package com.yandex.xplat.yandex.pay

enum class CurrencyCodes {
    AED,
    AMD,
    AUD,
    AZN,
    BGN,
    BRL,
    BYN,
    CAD,
    CHF,
    CNY,
    CZK,
    EUR,
    GBP,
    GEL,
    HKD,
    INR,
    KGS,
    KZT,
    PLN,
    RON,
    RUB,
    SEK,
    TRY,
    UAH,
    USD,
    UZS,
    ZAR
}
