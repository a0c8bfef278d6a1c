package ru.dorlabex.api.webyandex

import android.content.Context
import io.reactivex.Single
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import com.auto.webloader.RxJavaInterface
import core.web.events.JsMethodEvent
import ru.dorlabex.api.web.GenericSiteLoader
import ru.dorlabex.api.web.JsWebViewClient
import ru.dorlabex.api.web.WebViewController
import ru.dorlabex.arch.domain.common.entities.remote.PhotoSearchArgs
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import v1.R

class YandexPhotoDataSource(private val context: Context) {

    private val webSourceConfig = JsWebViewClient("yandex")

    private val eventSource = RxJavaInterface()

    fun loadSearchPage(webView: WebViewController, options: PhotoSearchArgs): Single<String> {

        // The query text is the car's name and year joined by a space, and type=clipart is always
        // fixed. The search page's address is the system property yandex.images.url (tests point it
        // at stubs/api/CarCheckServer), else Yandex Images.
        val load = GenericSiteLoader(
            webView,
            "yandex",
            eventSource,
            webViewClient = webSourceConfig,
        ).loadUrl("${System.getProperty("yandex.images.url") ?: "https://yandex.ru/images/touch/search"}?text=${URLEncoder.encode("${options.name} ${options.year}", "UTF-8")}&type=clipart")

        return load.flatMap {
            // A false load result becomes an IllegalStateException, and the search script is not
            // run.
            if (it) findData(webView) else Single.error(IllegalStateException("Failed to load"))
        }
    }

    private fun findData(webView: WebViewController): Single<String> {
        // The script is loaded as soon as findData is called, before the returned Single is
        // subscribed.
        webView.evaluate(context.getString(R.string.yandex_search_script))

        // Takes only the first "data" event the script posts. If none arrives within 60 seconds, the
        // Single fails with a timeout.
        return eventSource.events()
            .filter { it is JsMethodEvent && it.type == "data" }
            .map { it as JsMethodEvent }
            .timeout(60, TimeUnit.SECONDS)
            .applySchedulers()
            .map { it.data }
            .firstOrError()
    }
}
