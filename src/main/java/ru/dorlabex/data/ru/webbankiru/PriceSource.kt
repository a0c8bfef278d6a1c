/*
 * Turns a "calculateQuickPrice" message into one vehicle record that holds only the median as
 * price text. Any other method yields a source that never emits.
 */
package ru.dorlabex.data.ru.webbankiru

import io.reactivex.Observable
import io.reactivex.ObservableSource
import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo
import ru.dorlabex.data.ru.websravni.JSCarPriceDataStruct
import ru.dorlabex.data.ru.websravni.WebSravniMessage

private class PriceSource : (WebSravniMessage) -> ObservableSource<out RemoteAutoInfo> {

    override fun invoke(osagoData: WebSravniMessage): ObservableSource<out RemoteAutoInfo> {

        return if (osagoData.method.contentEquals("calculateQuickPrice")) {
            val data: JSCarPriceDataStruct = com.google.gson.Gson().fromJson(osagoData.data, JSCarPriceDataStruct::class.java)!!
            // A null median, or one whose text is blank, leaves the price null.
            val text = data.median?.toString()?.takeIf { it.isNotBlank() }
            Observable.just(RemoteAutoInfo(null, null, null, text, null))
        } else {
            Observable.never()
        }
    }
}
