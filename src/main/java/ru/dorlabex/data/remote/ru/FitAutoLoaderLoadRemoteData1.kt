/*
 * Converts a FIT data answer into a type-3 ResponseData and logs an analytics event by status: 200
 * as data found, 404 as none, anything else as an error. loader must be set before invoke.
 */
package ru.dorlabex.data.remote.ru

import com.tormenia.models.FitAutoDataResponse
import ru.dorlabex.arch.domain.common.entities.ResponseData

internal class FitAutoLoaderLoadRemoteData1 : Function1<FitAutoDataResponse, ResponseData> {
    lateinit var `loader`: FitAutoLoader

    override operator fun invoke(response: FitAutoDataResponse): ResponseData {
        when (response.statusCode) {
            200 -> loader.analyticsHandler.logEvent("fauto_data_yes")
            404 -> loader.analyticsHandler.logEvent("fauto_data_no")
            else -> loader.analyticsHandler.logEvent("fauto_data_error")
        }
        // The service's status passes through unchanged, so fetchData caches this result only when
        // it is 200.
        return ResponseData(loader.gson.toJson(response), null, response.statusCode, loader.mode, false, 3)
    }
}
