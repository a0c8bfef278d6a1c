package ru.tordalia.lanrano.ui.lanmeno

import com.google.gson.Gson
import com.tormenia.models.FitAuthCaptchaResponse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.entities.ResponseData

/**
 * The FIT service's sign-in: a captcha when its source asks for one (data type 2), and a new load when
 * it says the data is being prepared (status 202).
 */
class FitAuthLoadUseCase(private val gson: Gson) {
    private val data = PublishSubject.create<ResponseData>()
    private val captcha = PublishSubject.create<FitAuthCaptchaResponse>()

    fun onDataLoaded(list: List<ResponseData>) {
        val fit = list.firstOrNull { it.mode == "fit_auto" } ?: return
        when {
            fit.dataType == 2 -> runCatching { gson.fromJson(fit.body, FitAuthCaptchaResponse::class.java) }.getOrNull()
                ?.let { captcha.onNext(it) }
            fit.statusCode == 202 -> data.onNext(fit)
        }
    }

    fun observeData(): Observable<ResponseData> = data.distinctUntilChanged()

    fun observeCaptcha(): Observable<FitAuthCaptchaResponse> = captcha.distinctUntilChanged()
}
