/*
 * Turns an "autoInfo" web message into at most one vehicle record for the car number held in
 * carNumber. Other methods and other cars get a source that never emits or completes. A match with
 * a VIN or body number yields those plus document data; a match with neither yields a record with
 * an empty VIN.
 */
package ru.dorlabex.data.ru.webbankiru

import io.reactivex.Observable
import io.reactivex.ObservableSource
import com.google.gson.Gson
import timber.log.Timber
import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo
import ru.dorlabex.data.ru.websravni.JSAutoInfoDataStruct
import ru.dorlabex.data.ru.websravni.WebSravniMessage

private class AutoInfoSource : (WebSravniMessage) -> ObservableSource<out RemoteAutoInfo> {

    /**
     * Compared ignoring case. While null, only messages without a car number match.
     */
    var carNumber: String? = null

    override fun invoke(osagoData: WebSravniMessage): ObservableSource<out RemoteAutoInfo> =
        if (osagoData.method.contentEquals("autoInfo")) {
            val data: JSAutoInfoDataStruct = Gson().fromJson(osagoData.data, JSAutoInfoDataStruct::class.java)!!
            Timber.tag("Sravni").d("data $data ${data.document}")
            val valid = data.carNumber.equals(carNumber, true) && listOf(data.vin, data.bodyNumber).any { !it.isNullOrBlank() }
            Timber.tag("Sravni").d("valid $valid")
            if (valid) {
                val vin = data.vin
                Timber.tag("Sravni").d("vin $vin")
                val body = data.bodyNumber
                Timber.tag("Sravni").d("body $body")
                // Series "12 AB" and number "345678" give "12 AB 345678"; a missing series leaves
                // "345678" after the trim.
                val s = listOf(data.document?.series ?: "", data.document?.number ?: "").joinToString(" ").trim()
                Timber.tag("Sravni").d("s $s")
                // Kept only when the document type is sts in any letter case; otherwise null.
                val sts = s.takeIf { data.document?.documentType.orEmpty().lowercase() == "sts" }
                Timber.tag("Sravni").d("sts $sts")
                Observable.just(RemoteAutoInfo(vin, body, sts, null, null))
            } else {
                if (data.carNumber.equals(carNumber, true)) {
                    Observable.just(RemoteAutoInfo("", null, null, null, null))
                } else {
                    Observable.never<RemoteAutoInfo>()
                }
            }
        } else {
            Observable.never()
        }
}
