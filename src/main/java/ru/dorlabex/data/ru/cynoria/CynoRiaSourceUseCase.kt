package ru.dorlabex.data.ru.cynoria

import osago.OsagoData
import kartoteka.RequestPayload
import com.tormenia.models.TO.TOItem
import com.tormenia.models.TO.TOResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData
import java.net.HttpURLConnection

class CynoRiaSourceUseCase(val gson: Gson) {

    // Set once a number (or "not-found") has been emitted; later results are not emitted
    var done = false
    val subject = PublishSubject.create<String>()

    fun findNsisNumber(vinRequests: List<ResponseData>): String? {
        val nsisData =
            vinRequests.firstOrNull { it?.d() == "osago:nsis" } ?: return null
        if (nsisData.h()) return null

        return parseNumber(nsisData)
    }

    fun findTechNumber(vinRequests: List<ResponseData>): String? {
        val techData =
            vinRequests.firstOrNull { it?.d() == "tech" } ?: return null
        // A non-positive status counts as no answer yet, so null keeps resolution waiting.
        if (techData.f() <= 0) return null

        return extractFirstItem(techData)
    }

    fun parseNumber(data: ResponseData): String {
        val osagoData =
            if (data.f() == HttpURLConnection.HTTP_OK) kotlin.runCatching { gson.fromJson(data.b(), OsagoData::class.java) }.getOrNull() else null

        // Only a 200 response with a number of 1 to 9 characters counts, and anything else,
        // including a parse failure, yields "".
        return osagoData?.b()?.takeIf { it.isNotEmpty() && it.length <= 9 } ?: ""
    }

    fun extractFirstItem(it: ResponseData): String {
        return parseItems(it).firstOrNull { !it.b().isNullOrEmpty() }?.b() ?: ""
    }

    fun parseItems(data: ResponseData): List<TOItem> {
        val items =
            if (data.f() == HttpURLConnection.HTTP_OK) gson.fromJson(
                data.b(),
                TOResponse::class.java
            )?.f() ?: return emptyList() else return emptyList()
        return items.filter { !it.b().isNullOrEmpty() }
    }

    fun onVinRequest(
        items: List<ResponseData>,
        vinRequest: RequestPayload,
    ) {
        val number = vinRequest.f()
        if (!number.isNullOrEmpty()) {
            // The request's own number, or "" if it has none, goes out before the sources are
            // checked, unless a result was already emitted.
            if (!done) subject.onNext(number)
        } else if (!done) {
            subject.onNext("")
        }
        resolveNumber(items)
    }

    fun resolveNumber(list: List<ResponseData>): String? {
        val nsis = findNsisNumber(list)
        val tech = findTechNumber(list)
        // Null means a source has not answered yet, and "" means it answered without a number, so
        // resolution waits until both have answered.
        if (nsis == null || tech == null) return null

        if (nsis == "" && tech == "") {
            if (!done) subject.onNext("not-found")
            done = true
            return ""
        }

        // The tech number wins over the nsis one when both are present.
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
