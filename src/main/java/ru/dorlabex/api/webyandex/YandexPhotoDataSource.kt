package ru.dorlabex.api.webyandex

import android.content.Context
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.RecordResponseEvent
import ru.dorlabex.api.web.RxJavaInterface
import ru.dorlabex.api.web.WebViewController
import ru.dorlabex.arch.domain.common.entities.remote.PhotoSearchArgs
import ru.dorlabex.arch.domain.common.ext.withRxDefaults
import v1.R

class YandexPhotoDataSource(private val context: Context) {

    private val webSourceConfig = JsWebViewClient("yandex")

    private val eventSource = RxJavaInterface("yandex")

    fun loadSearchPage(webView: WebViewController, options: PhotoSearchArgs): Single<String> {

        // The query text is keyword and modifier joined by a space, and type=clipart is always
        // fixed.
        val load = GenericSiteLoader(
            webView,
            "yandex",
            eventSource,
            logDebugTraffic = false,
            webSourceConfig = webSourceConfig,
            //запрещаем загружать преложение от яндекса
            blockIntentApp = true
        ).load("https://yandex.ru/images/touch/search?text=${options.keyword} ${options.modifier}&type=clipart")

        return load.flatMap {
            // A false load result becomes an IllegalStateException, and the search script is not
            // run.
            if (it) findData(webView) else Single.error(IllegalStateException("Failed to load"))
        }
    }

    private fun findData(webView: WebViewController): Single<String> {
        // The script is loaded as soon as findData is called, before the returned Single is
        // subscribed.
        webView.loadScript(context.getString(R.string.yandex_search_script))

        // Takes only the first "data" RecordResponseEvent. If none arrives within 60 seconds, the
        // Single fails with a timeout.
        return eventSource.events()
            .filter { it is RecordResponseEvent && it.name == "data" }
            .map { it as RecordResponseEvent }
            .timeout(60, TimeUnit.SECONDS)
            .withRxDefaults()
            .map { it.value }
            .firstOrError()
    }
}
