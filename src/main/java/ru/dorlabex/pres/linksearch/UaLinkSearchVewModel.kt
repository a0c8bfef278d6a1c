/*
 * Checks a pasted listing link, asks the backend about it and turns the reply into a SearchState
 * that is published through state, logging an analytics event on every branch. Links that do not
 * contain the expected site text, and links for new cars, are answered at once without a request.
 * Other links are loaded with a timeout and retry, parsed with Moshi into RiaResponseData and
 * mapped by response code. Each call first clears disposables, so only the latest search can write
 * to the state.
 */
package ru.dorlabex.pres.linksearch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.auto.ua.models.RiaResponseData
import com.squareup.moshi.Moshi
import repository.DataRepository
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.withRetry
import ru.dorlabex.arch.domain.common.entities.remote.withTimeout
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.subscribeWithHandlers
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.pres.base.BaseViewModel

internal class UaLinkSearchVewModel(
    private val dataLoader: ApiDataLoader,
    private val moshi: Moshi,
    private val analyticsInteractor: AnalyticsInteractor,
) : BaseViewModel() {

    /**
     * Starts as Idle, and onCleared puts it back to Idle.
     */
    private val mutableState = MutableLiveData<SearchState>(SearchState.Idle)

    val state: LiveData<SearchState> = mutableState

    override fun onCleared() {
        mutableState.value = SearchState.Idle
        super.onCleared()
    }

    fun searchByLink(link: String) {
        // Drop any search still in progress
        disposables.clear()
        // This is a plain substring test, so a link passes if the text appears anywhere in it, not
        // only in the host.
        if (!link.contains("auto.ria.com")) {
            analyticsInteractor.logEvent("ad_search_wront_site", mapOf("url" to link))
            mutableState.value = SearchState.WrongSite
            return
        }
        if (link.contains("https://auto.ria.com/newauto")) {
            analyticsInteractor.logEvent("ad_search_new_car")
            mutableState.value = SearchState.NewCar
            return
        }
        disposables.add(dataLoader.load(
            RemoteRequest(DataRepository(), "", "", mapOf("arg:link" to link), authorized = true)
        ).withTimeout().withRetry()
            .doOnSubscribe {
                analyticsInteractor.logEvent("ad_search_request")
            }
            .applySchedulers()
            .map {
                // If fromJson returns null, the elvis branch below reports ServerError. An
                // exception thrown while parsing leaves map as a stream error, which the onError
                // handler reports.
                moshi.adapter(RiaResponseData::class.java).fromJson(it.body)?.run {
                    when {
                        // A 200 reply is always a Success, even when both VIN and number are
                        // empty. Only the analytics event depends on which fields are filled. For
                        // example, a VIN of "X" with a null number logs ad_search_code200_vin.
                        code == 200 -> {
                            if (vin.isNullOrEmpty().not() && governmentNumber.isNullOrEmpty().not()) {
                                analyticsInteractor.logEvent("ad_search_code200_vin_gn")
                            } else if (vin.isNullOrEmpty().not()) {
                                analyticsInteractor.logEvent("ad_search_code200_vin")
                            } else if (governmentNumber.isNullOrEmpty().not()) {
                                analyticsInteractor.logEvent("ad_search_code200_gn")
                            }
                            SearchState.Success(link, vin, governmentNumber)
                        }
                        code == 400 -> {
                            // A 400 reply still counts as a Success when a VIN came back. Without
                            // one it becomes NoVin.
                            if (vin.isNullOrEmpty().not()) {
                                analyticsInteractor.logEvent("ad_search_code400_vin")
                                SearchState.Success(link, vin, governmentNumber)
                            } else {
                                analyticsInteractor.logEvent("ad_search_code400_novin")
                                SearchState.NoVin
                            }
                        }
                        code == 404 -> {
                            analyticsInteractor.logEvent("ad_search_code404")
                            SearchState.NotFound
                        }
                        else -> {
                            analyticsInteractor.logEvent("ad_search_server_error")
                            SearchState.ServerError
                        }
                    }
                } ?: run {
                    analyticsInteractor.logEvent("ad_search_server_error")
                    SearchState.ServerError
                }
            }
            .startWith(SearchState.Loading)
            .subscribeWithHandlers(
                onError = {
                    analyticsInteractor.logEvent("ad_search_server_error")
                    mutableState.value = SearchState.ServerError
                },
                onSuccess = {
                    mutableState.value = it
                }
            ))
    }
}
