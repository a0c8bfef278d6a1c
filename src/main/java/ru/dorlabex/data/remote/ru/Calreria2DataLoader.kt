/*
 * Turns a web diagnostic response, passed in the request params, into a stream of state-tagged
 * responses for the request's vin. With no diagnostic it emits state 1, and a non-200 diagnostic
 * gives state 2. A 200 diagnostic is parsed for card dates. If any date is after the cutoff, the
 * record and its photos are fetched and emitted as JSON with state 3. Each emitted response is
 * logged and wrapped in a one-element list.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.models.lanmeno.DiagnosticReport
import com.google.gson.Gson
import calreria.CalreriaWithPhotos
import io.reactivex.Observable
import logging.Logger
import org.joda.time.LocalDate
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.GenericProDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest

class Calreria2DataLoader(
    private val repository: CalreriaV2Repository,
    private val gson: Gson
) : GenericProDataLoader(
    false
) {

    val isActive = true

    override val mode: String = "calreria-2-vin"

    override fun fetchData(request: RemoteRequest): Observable<List<ResponseData>> {
        val diagnosticResult = request.params["web:diagnostic"] as ResponseData?
        Logger.log("WebDiagnostic result $diagnosticResult")
        return when {
            diagnosticResult != null -> {
                if (diagnosticResult.statusCode == 200) {
                    loadWebDiagnostic(request.vin, diagnosticResult)
                } else {
                    Observable.just(createResponse(2))
                }
            }
            else -> Observable.just(createResponse(1))
        }
            .doOnNext { Logger.log(it.toString()) }
            .map { listOf(it) }
    }

    fun loadWebDiagnostic(
        vin: String,
        diagnosticResult: ResponseData
    ): Observable<ResponseData> {
        val reportCycle: DiagnosticReport? = gson.fromJson(
            diagnosticResult.body,
            DiagnosticReport::class.java
        )

        // A body that parses to null, or a report without data or cards, gives state 3 with status
        // 500. An empty card list gives state 3 with status 404, because any() is false.
        return reportCycle?.data?.cards?.let { diagnosticCards ->
            val cardsDates: List<LocalDate> = diagnosticCards.map { diagnosticCard ->
                LocalDate.parse(diagnosticCard.dateFrom)
            }
            val mustActiveDate = LocalDate(2021, 3, 1)

            // The remote record is only requested when some card date passes the check against this date
            if (cardsDates.any { diagnosticDate -> diagnosticDate.isAfter(mustActiveDate) }) {
                loadRemote(vin)
            } else {
                Observable.just(createResponse(3, 404))
            }

        } ?: Observable.just(createResponse(3, statusCode = 500))
    }

    /**
     * On success this emits twice: state 1 first, then state 3 carrying the JSON. A failure in
     * either the fetch or the photo lookup ends the stream with state 3 and status 500.
     */
    fun loadRemote(vin: String): Observable<ResponseData> {
        return repository.fetchByVin(vin)
            .flatMap { calreria ->
                repository.getPhotos(calreria).map { photos ->
                    val result = CalreriaWithPhotos(calreria, photos)

                    val resultState = 3
                    return@map createResponse(resultState, content = gson.toJson(result))
                }
            }
            .toObservable()
            .startWith(createResponse(1))
            .onErrorReturnItem(createResponse(3, 500))

    }

    /**
     * The defaults give an empty body with status 200, so callers pass only the state, or the
     * state plus status or content.
     */
    fun createResponse(resultState: Int, statusCode: Int = 200, content: String = ""): ResponseData {
        return ResponseData(
            content, null, statusCode, mode, false, resultState
        )
    }

    /**
     * Requests whose diagnostic params differ never count as the same, even when the base
     * comparison matches.
     */
    override fun isSameRequest(one: RemoteRequest, two: RemoteRequest): Boolean {
        return super.isSameRequest(one, two) &&
                one.params["web:diagnostic"] == two.params["web:diagnostic"]
    }

}
