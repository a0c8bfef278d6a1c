/*
 * Chooses the next search step once a CarInfo has been fetched. A found car opens
 * CynoriaCalreriaFoundDialog, and the stream then follows the user's button choice over the
 * dialog's tagged subject. A car that was not found goes straight to the OSAGO search.
 */
package com.tormenia.gn.search

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import calreria.CarInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.UUID
import request.RequestPayload
import ru.dorlabex.data.ru.cynoria.CynoriaSearchState

class FoundFlow(
    private val activity: FragmentActivity,
    private val impl: CynoRiaManualCalreriaUseCaseImpl,
    private val cynoRia: String
) : Function1<CarInfo, ObservableSource<out CynoriaSearchState>> {
    override fun invoke(carInfo: CarInfo) = when {
        carInfo.found -> {
            val newTag = UUID.randomUUID().toString()
            val dialog = CynoriaCalreriaFoundDialog().apply {
                arguments = bundleOf(
                    "arg:tag" to newTag,
                    "arg:data" to carInfo
                )
            }
            // The dialog is shown when invoke runs, before anything subscribes to the returned
            // stream.
            dialog.show(activity.supportFragmentManager, "cynoria-calreria")
            // Emits Loading first, then one state per action: RsaRequest starts the OSAGO search,
            // and Continue emits Found with the car identifier and its model as vinOrBody.
            impl.rxService.subject(newTag)
                .ofType(ActionListener::class.java)
                .flatMap<CynoriaSearchState> { action ->
                    when (action) {
                        is ActionListener.RsaRequest -> impl.searchOsago(activity, cynoRia)
                        is ActionListener.Continue -> {
                            Observable
                                .just(
                                    CynoriaSearchState.Found(
                                        RequestPayload(
                                            carInfo.identifier,
                                            vinOrBody = carInfo.model
                                        )
                                    )
                                )
                        }
                    }
                }.startWith(CynoriaSearchState.Loading)
        }
        else -> impl.searchOsago(activity, cynoRia)
    }
}
