package com.yandex.pay.core

/**
 * Available Yandex.Pay environments.
 */
enum class YandexPayEnvironment(private val url: String) {
    /**
     * Both base URLs end with a trailing slash.
     */
    PROD("https://pay.yandex.ru/"),
    SANDBOX("https://sandbox.pay.yandex.ru/");

    /** The stand-in pay server's address (system property ypay.base.url) goes first. */
    val baseUrl: String get() = System.getProperty("ypay.base.url") ?: url
}
