/*
 * Two country codes, RU and US, as enum constants.
 */
package com.yandex.xplat.yandex.pay

enum class CountryCodes {
    RU,
    US
}
