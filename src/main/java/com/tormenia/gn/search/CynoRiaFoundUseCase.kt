package com.tormenia.gn.search

import androidx.fragment.app.FragmentActivity
import core.RxBus
import io.reactivex.Completable
import io.reactivex.Single
import model.GosNumHistoryItem
import repository.GosNumHistoryRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.tordalia.lanrano.ui.cynoria.VinRequestEvent

/**
 * A plate's VIN is found: the plate goes to the plate history, then the search screen is asked to
 * open that VIN's report. A failed save still opens the report.
 */
class CynoRiaFoundUseCase(private val rxBus: RxBus, private val historyRepository: GosNumHistoryRepository) {
    fun execute(activity: FragmentActivity, request: RequestPayload, data: List<Any>): Single<Unit> =
        saveHistory(request)
            .onErrorComplete()
            .applySchedulers()
            .andThen(Single.fromCallable { rxBus.send(VinRequestEvent(request)) })

    private fun saveHistory(request: RequestPayload) =
        request.cynoRia?.takeIf { it.isNotBlank() }?.let { cynoRia ->
            historyRepository.save(
                GosNumHistoryItem(request.vin, cynoRia, System.currentTimeMillis(), null, null, null, null)
            )
        } ?: Completable.complete()
}
