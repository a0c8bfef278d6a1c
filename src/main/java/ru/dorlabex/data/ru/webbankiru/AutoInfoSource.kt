package ru.dorlabex.data.ru.webbankiru

import io.reactivex.Observable
import io.reactivex.ObservableSource
import logging.Logs
import ru.dorlabex.arch.domain.common.entities.remote.RemoteAutoInfo
import ru.dorlabex.data.ru.websravni.JSAutoInfoDataStruct
import ru.dorlabex.data.ru.websravni.WebSravniMessage

/**
 * Reacts only to "autoInfo" messages; every other method returns a source that never emits.
 */
private class AutoInfoSource : (WebSravniMessage) -> ObservableSource<out RemoteAutoInfo> {

    var carNumber: String? = null

    override fun invoke(osagoData: WebSravniMessage): ObservableSource<out RemoteAutoInfo> =
        if (osagoData.method.contentEquals("autoInfo")) {
            val data: JSAutoInfoDataStruct = JsonMapper.get(null).fromJson(osagoData.data, JSAutoInfoDataStruct::class.java)!!
            Logs.factory.getLog("Sravni").log("data $data ${data.document}")
            // Needs the plate to match carNumber ignoring case, and at least one of vin or
            // bodyNumber to be non-blank.
            val valid = data.carNumber.equals(carNumber, true) && listOf(data.vin, data.bodyNumber).any { !it.isNullOrBlank() }
            Logs.factory.getLog("Sravni").log("valid $valid")
            if (valid) {
                val vin = data.vin
                Logs.factory.getLog("Sravni").log("vin $vin")
                val body = data.bodyNumber
                Logs.factory.getLog("Sravni").log("body $body")
                // Series "77 AB" and number "123456" give "77 AB 123456"; both absent give "".
                val s = listOf(data.document?.series ?: "", data.document?.number ?: "").joinToString(" ").trim()
                Logs.factory.getLog("Sravni").log("s $s")
                // Left null unless documentType is "sts" in any letter case.
                val sts = s.takeIf { data.document?.documentType.orEmpty().toLowerCase() == "sts" }
                Logs.factory.getLog("Sravni").log("sts $sts")
                Observable.just(RemoteAutoInfo(vin, body, sts, null, null))
            } else {
                if (data.carNumber.equals(carNumber, true)) {
                    // Same plate but no vin or body number emits an empty vin, so a reply still
                    // comes out.
                    Observable.just(RemoteAutoInfo("", null, null, null, null))
                } else {
                    // Data for a different plate is ignored.
                    Observable.never<RemoteAutoInfo>()
                }
            }
        } else {
            Observable.never()
        }
}
