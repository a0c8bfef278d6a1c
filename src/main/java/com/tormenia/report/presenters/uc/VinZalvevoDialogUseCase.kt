/*
 * Forwards the parameters model from a successful vin_zalvevo response to subscribers of events.
 * dispatchZalvevo takes the first response with that mode and status 200 and parses its body with
 * Gson. It emits only when the model's zalvevo is non-blank.
 */
package com.tormenia.report.presenters.uc

import com.tormenia.models.car_number_pdf.ParametersModel
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

class VinZalvevoDialogUseCase(private val gson: Gson) {

    private val zalvevoEvents: PublishSubject<ParametersModel> = PublishSubject.create()

    /**
     * Consecutive models with equal zalvevo are dropped even if other fields differ.
     */
    val events: Observable<ParametersModel>
        get() = zalvevoEvents
            .distinctUntilChanged { old, new -> old.zalvevo == new.zalvevo }

    /**
     * Emits VIN zalvevo event
     */
    fun dispatchZalvevo(responses: List<ResponseData>) {
        responses
            .firstOrNull {
                it.mode == "vin_zalvevo" && it.statusCode == 200
            }
            ?.let { data ->
                gson.fromJson(data.body, ParametersModel::class.java)?.let { model ->
                    if (!model.zalvevo.isNullOrBlank()) {
                        // A null model or blank zalvevo emits nothing, so subscribers keep
                        // whatever they last received.
                        zalvevoEvents.onNext(model)
                    }
                }
            }
    }
}
