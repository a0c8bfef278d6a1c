/*
 * Wraps a captcha the FIT service asks to solve as a type-2 ResponseData with status 200. loader
 * must be set before invoke.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.models.FitAuthCaptchaResponse
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class FitAutoLoaderLoadRemoteData3 : Function1<FitAuthCaptchaResponse, ResponseData> {
    lateinit var `loader`: FitAutoLoader

    override operator fun invoke(it: FitAuthCaptchaResponse): ResponseData = ResponseData(loader.gson.toJson(it), null, 200, loader.mode, false, 2)
}
