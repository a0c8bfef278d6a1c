/*
 * Passes calls that JavaScript in a WebView makes through @JavascriptInterface on to the
 * WebHandler given at construction. The captcha callbacks complete webHandler.emitter with a token
 * or a WebException(-3), and the other callbacks hand data and errors to webHandler.listener or
 * only log them. @Keep stops code shrinking from removing or renaming the class, since the page
 * calls its methods by name.
 */
package ru.tordalia.lanrano.activity.lanmeno.jsinterface

import android.content.Context
import androidx.annotation.Keep
import android.util.Log
import android.webkit.JavascriptInterface
import logging.Logger
import com.example.WebHandler

@Keep
class WebAppInterface(internal var mContext: Context, internal val webHandler: WebHandler) {

    /**
     * Must be assigned before onJSError(message) or jsCatch runs, because both pass it to
     * listener.fail; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var modes: List<String>

    @JavascriptInterface
    fun captchaNotAvailable() {
        Logger.d("captchaNotAvailable")
        // Emits only while the subscriber has not disposed, so a late page callback is dropped.
        if (!webHandler.emitter.isDisposed) {
            webHandler.emitter.onError(WebHandler.WebException(-3))
        }
    }

    @JavascriptInterface
    fun captchaAvailable(token: String) {
        Logger.d("captchaAvailable")
        if (!webHandler.emitter.isDisposed) {
            webHandler.emitter.onSuccess(token)
        }
    }

    @JavascriptInterface
    fun captchaTimeout(type: Int) {
        Logger.d("captchaTimeout")
        // Clears the pending timeout first. Type 1 then posts webHandler.timeoutTask to
        // webHandler.handler, and any other type (for example 0) fails the emitter with -3.
        webHandler.cancelTimeout()
        when (type) {
            1 -> webHandler.handler.post(webHandler.timeoutTask)
            else -> if (!webHandler.emitter.isDisposed) {
                webHandler.emitter.onError(WebHandler.WebException(-3))
            }
        }
    }

    @JavascriptInterface
    fun onLoad() {
        Logger.d("onLoad")
    }

    @JavascriptInterface
    fun onJSError(message: String) {
        Logger.d("onJSError %s", message)
        webHandler.listener.fail(0, modes)
    }

    @JavascriptInterface
    fun onJSTimeout(tag: String) {
        webHandler.listener.onTimeout(tag)
    }

    @JavascriptInterface
    fun onJSCaptchaOK(tag: String) {
        webHandler.listener.onCaptchaOk(tag)
    }

    @JavascriptInterface
    fun jsLog(message: String) {
        Logger.d("jsLog: %s", message)
    }

    @JavascriptInterface
    fun jsCatch(code: Int, name: String, message: String) {
        Logger.e("jsCatch: code: %d name: %s mes: %s", code, name, message)
        webHandler.listener.fail(0, modes)
    }

    @JavascriptInterface
    fun onJSData(message: String) {
        Logger.d("onJSData %s", message)
        webHandler.listener.onJSData(message)
    }

    /**
     * JavaScript picks this overload when it passes two arguments. The tagged forms go to
     * listener.onData and listener.onError, not to onJSData and fail.
     */
    @JavascriptInterface
    fun onJSData(tag: String, message: String) {
        Logger.d("onJSData %s %s", tag, message)
        webHandler.listener.onData(tag, message)
    }

    @JavascriptInterface
    fun onJSError(tag: String, message: String) {
        Logger.d("onJSError %s %s", tag, message)
        webHandler.listener.onError(tag, message)
    }

    @JavascriptInterface
    fun onJSReload() {
        Log.d("WebActivity", "jsReload")
    }

}
