package com.yandex.pay.core

/**
 * Available locales.
 */
enum class YandexPayLocale {
    SYSTEM, RU, EN
}
