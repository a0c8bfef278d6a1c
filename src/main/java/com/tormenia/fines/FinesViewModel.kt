/*
 * Runs the fines lookup for a plate and an STS number and publishes each stage as a HomeItem
 * through LiveData. Input is validated first, and only valid input reaches the remote loader. When
 * a captcha answer is present, it travels as JSON among the request parameters. The first response
 * becomes a result, a captcha prompt or Loading, and every error becomes Failure. The stream
 * starts with Loading, so a progress state is published before the request.
 */
package com.tormenia.fines

import core.CaptchaRequest
import core.CaptchaResponse
import data.DataRepository
import validation.InputValidationUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormenia.models.lanmeno.LanmenoFinesResponse
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.convertErrors
import ru.dorlabex.arch.domain.common.entities.remote.retryWithDefaults
import ru.dorlabex.arch.domain.common.ext.ioToMain
import ru.dorlabex.arch.domain.common.ext.subscribeSafe
import ru.dorlabex.pres.base.BaseViewModel

class FinesViewModel(
    private val siteLoader: ApiDataLoader,
    private val inputValidationUseCase: InputValidationUseCase,
    private val gson: Gson) : BaseViewModel() {

    /**
     * Written only inside this class. Views read it through stateLiveData.
     */
    private val state = MutableLiveData<HomeItem>()
    val stateLiveData: LiveData<HomeItem> = state

    fun loadFines(cynoRia: String, sts: String, captcha: CaptchaRequest?) {
        resetState()
        val cynoRiaError = inputValidationUseCase.validateCynoRia(cynoRia)
        val stsError = inputValidationUseCase.validateSts(sts)
        // Both validators run before the branch, so FieldErrors can carry both messages at once. A
        // null entry means that field passed.
        val loadObservable = if (cynoRiaError == null && stsError == null) {
            // A null captcha leaves the captcha parameter null instead of serialized JSON.
            siteLoader.load(RemoteRequest(DataRepository(), "", cynoRia,
                mapOf("sts" to sts, "captcha" to captcha?.let(gson::toJson)), needCookie = true))
                .retryWithDefaults()
                .convertErrors()
                .timeout(120L, TimeUnit.SECONDS)
                .take(1)
                .map { it: ResponseData ->
                    if (it.type == 3) {
                        // For a type 3 response, HTTP 200 still depends on the body's own status.
                        // 404 maps to NotFound, 200 splits on whether items has entries, and
                        // anything else throws.
                        if (it.httpCode == 200) {
                            val finesResponse = gson.fromJson(it.body, LanmenoFinesResponse::class.java)
                            // A null parse result or a null shtraf leaves status null, which falls
                            // through to the throw.
                            if (finesResponse?.shtraf?.status == 404) {
                                HomeItem.NotFound
                            } else if (finesResponse?.shtraf?.status == 200) {
                                if (finesResponse.shtraf.items?.isNotEmpty() == true) {
                                    HomeItem.Success(cynoRia, sts, finesResponse.shtraf)
                                } else {
                                    HomeItem.NoFines
                                }
                            } else {
                                // Thrown inside map, so onErrorReturn below turns it into Failure.
                                throw IllegalStateException()
                            }
                        } else if (it.httpCode == 404) {
                            HomeItem.NotFound
                        } else {
                            throw IllegalStateException()
                        }
                    } else if (it.type == 2 || it.type == 6) {
                        val captchaResponse = gson.fromJson(it.body, CaptchaResponse::class.java)
                        // Type 6 sets the wrong flag. Type 2 leaves it false.
                        HomeItem.Captcha(
                            captchaResponse.data.image,
                            captchaResponse.data.captchaId,
                            it.type == 6
                        )
                    } else {
                        // Any other type is published as Loading. Because of take(1), no further
                        // response follows it.
                        HomeItem.Loading
                    }
                }
                .onErrorReturn { HomeItem.Failure(it) }
                .startWith(HomeItem.Loading)
        } else {
            // Neither a request nor Loading is emitted on this path, so no progress indicator was
            // started.
            Observable.just(HomeItem.FieldErrors(cynoRiaError, stsError))
        }
        // LiveData's setValue must run on the main thread, which ioToMain is relied on for. The
        // error callback also publishes Failure for errors raised outside onErrorReturn.
        disposables += loadObservable
            .ioToMain()
            .subscribeSafe({ mainState ->
                state.value = mainState
            }, { e ->
                state.value = HomeItem.Failure(e)
            })
    }
}
