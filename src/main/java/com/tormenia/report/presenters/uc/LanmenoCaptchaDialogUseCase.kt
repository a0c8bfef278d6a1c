/*
 * Turns a batch of server responses into captcha events. dispatchResponses scans the same list
 * twice: once for lanmeno responses with status 2 or 6, and once for status 8 or 9. Each match's
 * body is parsed with Gson and pushed as a CaptchaEvent to its subject. PublishSubject keeps no
 * history, so only subscribers present at dispatch receive events.
 */
package com.tormenia.report.presenters.uc

import lanmeno.LanmenoResponse
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

class LanmenoCaptchaDialogUseCase(private val gson: Gson) {

    private val finesEvents: PublishSubject<CaptchaEvent> = PublishSubject.create()
    private val lanmenoEvents: PublishSubject<CaptchaEvent> = PublishSubject.create()
    private val lanmenoPreviewEvents: PublishSubject<CaptchaEvent> = PublishSubject.create()

    val eventsFines: Observable<CaptchaEvent>
        get() = finesEvents
            .distinctUntilChanged { old, new -> old.id == new.id }

    /**
     * Each read builds a new chain, so the previous-id state is kept per subscription, not shared
     * across the use case.
     */
    val eventsLanmeno: Observable<CaptchaEvent>
        get() = lanmenoEvents
            .distinctUntilChanged { old, new -> old.id == new.id }

    val eventsLanmenoPreview: Observable<CaptchaEvent>
        get() = lanmenoPreviewEvents
            .distinctUntilChanged { old, new -> old.id == new.id }

    /**
     * One batch can emit both a main and a preview event, since the two scans are independent.
     */
    fun dispatchResponses(responses: List<ResponseData>) {
        emitLanmenoEvent(responses)
        emitLanmenoPreviewEvent(responses)
    }

    private fun emitLanmenoEvent(responses: List<ResponseData>) {
        // Only the first lanmeno response with status 2 or 6 is used, and status 6 sets refresh.
        responses.firstOrNull { it.mode == "lanmeno" && (it.statusCode == 2 || it.statusCode == 6) }
            ?.let { data ->
                val lanmenoResponse = gson.fromJson(data.body, LanmenoResponse::class.java)
                // For example, a body with id 42 and status 6 yields id "42" with refresh true; a
                // following event with id "42" is suppressed downstream.
                lanmenoEvents.onNext(
                    CaptchaEvent(
                        id = lanmenoResponse.id.toString(),
                        imageData = lanmenoResponse.image,
                        imageText = lanmenoResponse.text,
                        refresh = data.statusCode == 6,
                    )
                )
            }
    }

    private fun emitLanmenoPreviewEvent(responses: List<ResponseData>) {
        // Status 9 sets refresh here, as 6 does for the main event; at most one preview event is
        // emitted per call.
        responses.firstOrNull { it.mode == "lanmeno" && (it.statusCode == 8 || it.statusCode == 9) }
            ?.let { data ->
                val lanmenoResponse = gson.fromJson(data.body, LanmenoResponse::class.java)
                lanmenoPreviewEvents.onNext(
                    CaptchaEvent(
                        id = lanmenoResponse.id.toString(),
                        imageData = lanmenoResponse.image,
                        imageText = lanmenoResponse.text,
                        refresh = data.statusCode == 9,
                    )
                )
            }
    }
}
