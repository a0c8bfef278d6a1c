package com.example

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lanmeno.LanmenoResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.java.KoinJavaComponent
import ru.dorlabex.data.ru.webgibdd.GibddUrls
import ru.dorlabex.data.ru.webgibdd.internal.ModeDataLoader
import ru.dorlabex.data.ru.webgibdd.internal.ModeOptions

/** Asks the GIBDD check service for a VIN's checks with a solved captcha; their answers go to the loader. */
class GibddFetcher(private val activity: Activity, private val vin: String, val loader: GibddLoader) {
    private val modeLoader: ModeDataLoader = KoinJavaComponent.get(ModeDataLoader::class.java)

    /** The checks' statuses (201: the captcha's answer was wrong, and the checks got no answer). */
    fun fetch(sections: List<String>, token: String, word: String): Single<List<Int>> =
        Single.merge(sections.map { name ->
            modeLoader.load(vin, token, word, OPTIONS.getValue(name)).map { name to it }
        }).toList().map { answers ->
            loader.set(answers.filter { (_, data) -> data.statusCode != 201 }.associate { (name, data) -> name to GibddLoader.Section(data.statusCode, data.body) })
            answers.map { (_, data) -> data.statusCode }
        }

    companion object {
        private val OPTIONS = mapOf(
            "history" to ModeOptions("history", "history", "history"),
            "aiusdtp" to ModeOptions("aiusdtp", "aiusdtp", "dtp"),
            "wanted" to ModeOptions("wanted", "wanted", "wanted"),
            "restricted" to ModeOptions("restricted", "restricted", "restrict"),
        )

        @JvmStatic
        fun allSections(): List<String> = OPTIONS.keys.toList()
    }
}

/**
 * The GIBDD checks' page in the web view: it shows the service's captcha, and its script posts the
 * word typed to the app's interface (named jsName): onCaptcha(word). The word (or one a captcha screen
 * gives the loader) fetches the checks asked for; a wrong word gets a new captcha.
 */
class GibddWebHandler(
    private val activity: Activity,
    private val webView: WebView,
    private val fetcher: GibddFetcher,
    private val listener: CaptchaListener,
    private val jsName: String,
) {
    interface CaptchaListener {
        fun onApprovalRequested()
        fun onTimeout()
        fun onCaptchaCompleted()
        fun onBadResponse()
        fun onCaptchaRequested()
    }

    private val disposables = CompositeDisposable()
    private val client = OkHttpClient()
    private var pending: List<String> = emptyList()
    private var token: String = ""

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    fun start() {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(this, jsName)
        disposables.add(fetcher.loader.captchaAnswers.observeOn(AndroidSchedulers.mainThread()).subscribe(::answer))
    }

    fun stop() {
        disposables.clear()
        webView.removeJavascriptInterface(jsName)
    }

    /** Asks a captcha for the checks and shows it. */
    fun loadSections(sections: List<String>) {
        pending = sections
        listener.onCaptchaRequested()
        disposables.add(Single.fromCallable {
            client.newCall(Request.Builder().url(GibddUrls.captcha).build()).execute().use { it.body!!.string() }
        }.map { Gson().fromJson(it, LanmenoResponse::class.java) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ captcha ->
                token = captcha.token
                webView.loadDataWithBaseURL(GibddUrls.check, page(captcha.image.orEmpty()), "text/html", "utf-8", null)
            }, { listener.onBadResponse() }))
    }

    @JavascriptInterface
    fun onCaptcha(word: String) {
        activity.runOnUiThread { answer(word) }
    }

    private fun answer(word: String) {
        if (word.isEmpty() || pending.isEmpty()) return
        disposables.add(fetcher.fetch(pending, token, word)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ statuses ->
                if (201 in statuses) {
                    listener.onBadResponse()
                    loadSections(pending)
                } else {
                    listener.onCaptchaCompleted()
                }
            }, { listener.onBadResponse() }))
    }

    private fun page(image: String) = """<html><body><img src="data:image/png;base64,$image"/>
        <form onsubmit="$jsName.onCaptcha(document.getElementById('word').value); return false;">
        <input id="word"/><button>OK</button></form></body></html>"""
}

