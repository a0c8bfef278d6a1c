package ru.dorlabex.data.ru.webgibdd

/**
 * The GIBDD check service's addresses: the system properties gibdd.check.url and gibdd.captcha.url
 * (tests point them at stubs/api/CarCheckServer), else the service itself.
 */
object GibddUrls {
    val check: String get() = System.getProperty("gibdd.check.url") ?: "https://xn--b1afk4ade.xn--90adear.xn--p1ai/proxy/check/"
    val captcha: String get() = System.getProperty("gibdd.captcha.url") ?: "https://check.lanmeno.ru/captcha"
}
