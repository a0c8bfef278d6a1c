package com.example

import android.app.Activity
import android.webkit.JavascriptInterface
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.interactors.CacheInteractor

/**
 * The bridge the vehicle-check page's script posts to: the car's registration history and
 * accidents (kept in the cache for the VIN), the captcha's outcome, or the error code of a check
 * that failed.
 */
class VehicleCheckJsInterface(
    private val activity: Activity,
    val vin: String,
    private val carNumber: String?,
    private val cache: CacheInteractor,
) {
    /** What the report handler does with the page's answers. */
    interface Listener {
        fun onHistory(json: String)
        fun onAccidents(json: String)
        fun onCheckError(code: Int)
    }

    private var listener: Listener? = null

    /** Told by the page handler: whether the page's captcha was passed. */
    var captchaCallback: ((Boolean) -> Unit)? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onHistory(json: String) {
        cache.storeResponse(vin, HISTORY_MODE, ResponseData(json, null, 200, HISTORY_MODE))
        listener?.onHistory(json)
    }

    @JavascriptInterface
    fun onAccidents(json: String) {
        listener?.onAccidents(json)
    }

    @JavascriptInterface
    fun onCaptcha(solved: Boolean) {
        activity.runOnUiThread { captchaCallback?.invoke(solved) }
    }

    @JavascriptInterface
    fun onError(code: Int) {
        listener?.onCheckError(code)
    }

    companion object {
        const val HISTORY_MODE = "expert_history"
    }
}
