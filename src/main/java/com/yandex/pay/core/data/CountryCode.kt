/*
 * Country enum that holds its cross-platform counterpart in xplat; toString gives the lowercase
 * code, so RU yields "ru".
 */
package com.yandex.pay.core.data

public enum class CountryCode(public val xplat: com.yandex.xplat.yandex.pay.CountryCodes) {
    RU(com.yandex.xplat.yandex.pay.CountryCodes.RU),
    US(com.yandex.xplat.yandex.pay.CountryCodes.US);

    public companion object {}

    override fun toString(): String = when (this) {
        RU -> "ru"
        US -> "us"
    }
}
