package ru.dorlabex.data.ru.webbankiru

import io.reactivex.Observable
import io.reactivex.ObservableSource
import logging.Logs
import ru.dorlabex.api.web.JsMessage
import ru.dorlabex.data.ru.websravni.WebSravniMessage

private class JsDataSource : (JsMessage) -> ObservableSource<out WebSravniMessage> {

    override fun invoke(it: JsMessage): ObservableSource<out WebSravniMessage> {
        Logs.factory.getLog("JSMethod").log("%s data: %s", it.method, it.data)
        return if (it.method == "js-data") {

            val data = it.data

            // A robot-check page fails the stream instead of being dropped like other unusable
            // input.
            if (data.contains("You are a robot.")) return Observable.error(IllegalArgumentException())

            // Invalid JSON is logged and swallowed, so it never emits, the same as a non-"js-data"
            // method.
            val message: WebSravniMessage? = try {
                JsonMapper.get(null).fromJson(data, WebSravniMessage::class.java)
            } catch (o_O: Throwable) {
                Logs.error(o_O)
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
