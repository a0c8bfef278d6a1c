package com.tormenia.report.presenters.uc

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

/** The EPTS source's captcha: a state with its picture whenever the source asks for one (status 401). */
class EptsCaptchaDialogUseCase {
    private val states = PublishSubject.create<EptsCaptchaState>()

    fun onDataLoaded(list: List<ResponseData>) {
        list.firstOrNull { it.mode == "data:remote:epts:html" && it.statusCode == 401 }
            ?.let { states.onNext(EptsCaptchaState(it.body)) }
    }

    fun observeState(): Observable<EptsCaptchaState> = states.distinctUntilChanged()
}

data class EptsCaptchaState(val image: String)
