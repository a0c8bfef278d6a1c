package com.tormenia.gn.search

import androidx.fragment.app.FragmentActivity
import core.RxBus
import io.reactivex.Single
import request.RequestPayload
import ru.tordalia.lanrano.ui.cynoria.VinRequestEvent

/** A plate's VIN is found: the search screen is asked to open that VIN's report. */
class CynoRiaFoundUseCase(private val rxBus: RxBus) {
    fun execute(activity: FragmentActivity, request: RequestPayload, data: List<Any>): Single<Unit> =
        Single.fromCallable { rxBus.send(VinRequestEvent(request)) }
}
