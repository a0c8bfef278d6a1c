package com.yandex.pay.core

/**
 * Available Yandex.Pay environments.
 */
enum class YandexPayEnvironment(val baseUrl: String) {
    /**
     * Both base URLs end with a trailing slash.
     */
    PROD("https://pay.yandex.ru/"),
    SANDBOX("https://sandbox.pay.yandex.ru/"),
}
