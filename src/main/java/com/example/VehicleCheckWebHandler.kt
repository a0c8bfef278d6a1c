package com.example

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.likemobile.checkauto.R

/**
 * Runs the vehicle-check page for a VIN in a WebView (the expert purchase screen's WebHandler; the
 * fines' GIBDD check driver com.example.WebHandler is another class), with its script's bridge
 * under [name]; tells the callback when the page starts, loads or fails and how its captcha went. The page's address
 * is the system property vehicle.check.url, else the app's setting.
 */
class VehicleCheckWebHandler(
    private val activity: Activity,
    private val webView: WebView,
    private val jsInterface: VehicleCheckJsInterface,
    private val callback: Callback,
    private val name: String,
) {
    interface Callback {
        fun onCaptchaSuccess()
        fun onCaptchaError()
        fun onSiteLoaded()
        fun onSiteError()
        fun onSiteStart()
    }

    private val url: String
        get() = System.getProperty("vehicle.check.url") ?: activity.getString(R.string.vehicle_check_url)

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun start() {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(jsInterface, name)
        jsInterface.captchaCallback = { solved -> if (solved) callback.onCaptchaSuccess() else callback.onCaptchaError() }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = callback.onSiteStart()

            override fun onPageFinished(view: WebView, url: String?) = callback.onSiteLoaded()

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) callback.onSiteError()
            }
        }
        reload()
    }

    /** Loads the page for the VIN again. */
    fun reload() {
        webView.loadUrl(url + jsInterface.vin)
    }

    fun stop() {
        webView.stopLoading()
        webView.removeJavascriptInterface(name)
        jsInterface.captchaCallback = null
    }
}
