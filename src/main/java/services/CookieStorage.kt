package services

import android.webkit.CookieManager

/** The cookies of the web pages the app loads. */
class CookieStorage(val cookieManager: CookieManager)
