package services

import android.webkit.CookieManager

/** The cookies of the web pages the app loads. */
class CookieStorage(val cookieManager: CookieManager) {
    fun getCookie(url: String): String = cookieManager.getCookie(url) ?: ""

    fun saveCookie(url: String, cookie: String?) = cookieManager.setCookie(url, cookie)
}
