/*
 * Chooses a licence plate number from lookup responses and pushes it to subscribers through
 * subject. onVinRequest first emits the number carried in the request, or an empty string, then
 * calls resolveNumber. resolveNumber acts only once both an "osago:nsis" and a "tech" response
 * exist with positive status. A plate from the tech records wins over the nsis plate, and
 * "not-found" is emitted when both are empty. The shared done flag blocks every emission once set.
 */
package ru.dorlabex.data.ru.cynoria

import osago.OsagoData
import request.RequestPayload
import ru.tordalia.lanrano.model.TO.TOItem
import ru.tordalia.lanrano.model.TO.TOResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData
import java.net.HttpURLConnection

class CynoRiaSourceUseCase(val gson: Gson) {

    // Set once a number (or "not-found") has been emitted; later results are not emitted
    var done = false
    /**
     * A PublishSubject replays nothing, so subscribers of source see only values emitted after
     * they subscribe.
     */
    val subject = PublishSubject.create<String>()

    fun findNsisNumber(vinRequests: List<ResponseData>): String? {
        val nsisData =
            vinRequests.firstOrNull { it?.mode == "osago:nsis" } ?: return null
        // A status of zero or below returns null, so resolveNumber returns without emitting.
        if (nsisData.statusCode <= 0) return null

        return parseNumber(nsisData)
    }

    fun findTechNumber(vinRequests: List<ResponseData>): String? {
        val techData =
            vinRequests.firstOrNull { it?.mode == "tech" } ?: return null
        if (techData.statusCode <= 0) return null

        return extractFirstItem(techData)
    }

    fun parseNumber(data: ResponseData): String {
        val osagoData =
            if (data.statusCode == HttpURLConnection.HTTP_OK) kotlin.runCatching { gson.fromJson(data.body, OsagoData::class.java) }.getOrNull() else null

        // Empty plates or ones over nine characters give "", as do non-200 statuses and bodies
        // Gson cannot parse.
        return osagoData?.regPlate?.takeIf { it.isNotEmpty() && it.length <= 9 } ?: ""
    }

    fun extractFirstItem(it: ResponseData): String {
        return parseItems(it).firstOrNull { !it.licensePlateNum.isNullOrEmpty() }?.licensePlateNum ?: ""
    }

    fun parseItems(data: ResponseData): List<TOItem> {
        val items =
            if (data.statusCode == HttpURLConnection.HTTP_OK) kotlin.runCatching { gson.fromJson(
                data.body,
                TOResponse::class.java
            ) }.getOrNull()?.records ?: return emptyList() else return emptyList()
        return items.filter { !it.licensePlateNum.isNullOrEmpty() }
    }

    fun onVinRequest(
        items: List<ResponseData>,
        vinRequest: RequestPayload,
    ) {
        val number = vinRequest.cynoRia
        if (!number.isNullOrEmpty()) {
            if (!done) subject.onNext(number)
        } else if (!done) {
            subject.onNext("")
        }
        resolveNumber(items)
    }

    fun resolveNumber(list: List<ResponseData>): String? {
        val nsis = findNsisNumber(list)
        val tech = findTechNumber(list)
        // null means a response is missing or has no positive status; "" means it was read but
        // held no plate.
        if (nsis == null || tech == null) return null

        if (nsis == "" && tech == "") {
            if (!done) subject.onNext("not-found")
            done = true
            return ""
        }

        // Tech wins: with tech "X" and nsis "Y", "X" is emitted and returned.
        if (tech != "") {
            if (!done) {
                subject.onNext(tech)
                done = true
            }
            return tech
        }

        if (nsis != "") {
            if (!done) {
                done = true
                subject.onNext(nsis)
            }
            return nsis
        }

        return null
    }

    // Completes after the first real number has been emitted
    val source: Observable<String>
        get() = subject
            .takeUntil { it != "not-found" && it != "" }
            .distinctUntilChanged()
}
