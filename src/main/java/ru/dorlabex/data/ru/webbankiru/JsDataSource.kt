/*
 * Picks page events of type "js-data" and parses their text into one message with Gson. Other
 * types and unparsable text give a source that never emits, so they are skipped rather than ending
 * the stream. Text containing "You are a robot." fails with IllegalArgumentException instead.
 */
package ru.dorlabex.data.ru.webbankiru

import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.google.gson.Gson
import timber.log.Timber
import core.web.events.JsMethodEvent
import ru.dorlabex.data.ru.websravni.WebSravniMessage

private class JsDataSource : (JsMethodEvent) -> ObservableSource<out WebSravniMessage> {

    override fun invoke(it: JsMethodEvent): ObservableSource<out WebSravniMessage> {
        Timber.tag("JSMethod").d("%s data: %s", it.type, it.data)
        return if (it.type == "js-data") {

            val data = it.data

            // Checked before parsing, so such a page errors instead of being silently dropped.
            if (data.contains("You are a robot.")) return Observable.error(IllegalArgumentException())

            val message: WebSravniMessage? = try {
                Gson().fromJson(data, WebSravniMessage::class.java)
            } catch (o_O: Throwable) {
                Timber.e(o_O)
                null
            }

            if (message != null) {
                Observable.just(message)
            } else {
                Observable.never()
            }

        } else {
            Observable.never()
        }
    }
}
