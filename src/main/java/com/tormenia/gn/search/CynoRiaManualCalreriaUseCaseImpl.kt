/*
 * Turns a manual lookup string into an OSAGO search result. searchOsago loads through the injected
 * interactor and wraps each loaded identifier, together with the original string, in a Found state
 * flagged isOsago. The Gson and SharedRxService fields are internal so FoundCarInfoMapper and
 * FoundFlow can reuse them.
 */
package com.tormenia.gn.search

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import io.reactivex.Observable
import request.RequestPayload
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.data.ru.cynoria.CynoriaSearchState
import services.SharedRxService

class CynoRiaManualCalreriaUseCaseImpl(
    private val calreriaV2Repository: ApiDataLoader,
    internal val gson: Gson,
    private val osagoSearchInteractor: CynoriaOsagoSearchInteractor,
    internal val rxService: SharedRxService
) : ReportUploader {
    internal fun searchOsago(activity: FragmentActivity, cynoRia: String): Observable<CynoriaSearchState.Found> {
        return osagoSearchInteractor.load(activity, cynoRia).toObservable().map {
            CynoriaSearchState.Found(RequestPayload(it.identifier, cynoRia, isOsago = true))
        }
    }

}
