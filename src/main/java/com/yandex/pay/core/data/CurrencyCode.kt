/*
 * Lists the supported currencies, each constant holding the cross-platform CurrencyCodes value of
 * the same name in xplat, so conversion is a field read rather than a when mapping. Unlike
 * CountryCode, toString is not overridden here, so it returns the constant name, for example
 * "RUB".
 */
package com.yandex.pay.core.data

/**
 * The constructor property is public, so any caller can read xplat, and each new constant must be
 * given a CurrencyCodes value when it is declared.
 */
public enum class CurrencyCode(public val xplat: com.yandex.xplat.yandex.pay.CurrencyCodes) {
    AED(com.yandex.xplat.yandex.pay.CurrencyCodes.AED),
    AMD(com.yandex.xplat.yandex.pay.CurrencyCodes.AMD),
    AUD(com.yandex.xplat.yandex.pay.CurrencyCodes.AUD),
    AZN(com.yandex.xplat.yandex.pay.CurrencyCodes.AZN),
    BGN(com.yandex.xplat.yandex.pay.CurrencyCodes.BGN),
    BRL(com.yandex.xplat.yandex.pay.CurrencyCodes.BRL),
    BYN(com.yandex.xplat.yandex.pay.CurrencyCodes.BYN),
    CAD(com.yandex.xplat.yandex.pay.CurrencyCodes.CAD),
    CHF(com.yandex.xplat.yandex.pay.CurrencyCodes.CHF),
    CNY(com.yandex.xplat.yandex.pay.CurrencyCodes.CNY),
    CZK(com.yandex.xplat.yandex.pay.CurrencyCodes.CZK),
    EUR(com.yandex.xplat.yandex.pay.CurrencyCodes.EUR),
    GBP(com.yandex.xplat.yandex.pay.CurrencyCodes.GBP),
    GEL(com.yandex.xplat.yandex.pay.CurrencyCodes.GEL),
    HKD(com.yandex.xplat.yandex.pay.CurrencyCodes.HKD),
    INR(com.yandex.xplat.yandex.pay.CurrencyCodes.INR),
    KGS(com.yandex.xplat.yandex.pay.CurrencyCodes.KGS),
    KZT(com.yandex.xplat.yandex.pay.CurrencyCodes.KZT),
    PLN(com.yandex.xplat.yandex.pay.CurrencyCodes.PLN),
    RON(com.yandex.xplat.yandex.pay.CurrencyCodes.RON),
    RUB(com.yandex.xplat.yandex.pay.CurrencyCodes.RUB),
    SEK(com.yandex.xplat.yandex.pay.CurrencyCodes.SEK),
    TRY(com.yandex.xplat.yandex.pay.CurrencyCodes.TRY),
    UAH(com.yandex.xplat.yandex.pay.CurrencyCodes.UAH),
    USD(com.yandex.xplat.yandex.pay.CurrencyCodes.USD),
    UZS(com.yandex.xplat.yandex.pay.CurrencyCodes.UZS),
    ZAR(com.yandex.xplat.yandex.pay.CurrencyCodes.ZAR);
}
