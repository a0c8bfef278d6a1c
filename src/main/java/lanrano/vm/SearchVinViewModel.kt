/*
 * Runs a VIN search and publishes its progress as VinSearchState through LiveData. search
 * validates the input, asks the request limiter, loads unofficial data and passes it, when
 * present, to vinUseCase.fetch through buildVinObservable. Any error after validation is posted as
 * Error, and postValue accepts calls from any thread.
 */
package lanrano.vm

import carinfo.VinValidator
import request.RequestPayload
import vin.VinUseCase
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tormenia.models.UnofficialResponse
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.entities.remote.errorOn500
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import com.tormenia.domain.RequestLimiterMode
import repository.DataRepository
import ru.dorlabex.pres.base.BaseViewModel

class SearchVinViewModel(
    private val vinValidationUseCase: VinValidator,
    private val uiRequestLimiter: RequestLimitInteractor,
    private val analyticsHandler: AnalyticsInteractor,
    private val unofficialDataLoader: ApiDataLoader,
    private val gson: Gson,
    private val vinUseCase: VinUseCase,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val sessionNumberProvider: Preferences,
) : BaseViewModel() {

    private val stateLiveData = MutableLiveData<VinSearchState>()

    fun searchState(): LiveData<VinSearchState> = stateLiveData

    fun onRetryClick() {
        // Clears the subscriptions registered in disposables(), which cancels a search still in
        // progress; the last posted state stays in stateLiveData.
        disposables().clear()
    }

    fun search(activity: FragmentActivity, vinString: String) {
        // Invalid input stops here: nothing counts against the limit, and the raw input goes into
        // the analytics event.
        if (!vinValidationUseCase.validate(vinString)) {
            extAnalyticsInteractor.trackEvent(
                "vin_search_screen",
                mapOf("state" to mapOf("error" to mapOf("input" to vinString))),
            )
            stateLiveData.postValue(VinSearchState.InvalidInput)
            return
        }
        // The limiter is keyed by the VIN mode name; the counters and events below change only
        // when it answers true.
        uiRequestLimiter.canSearch(RequestLimiterMode.VIN.name)
            .flatMapObservable { canSearch ->
                if (canSearch) {
                    sessionNumberProvider.incrementVinSearchCount()
                    uiRequestLimiter.recordRequest(RequestLimiterMode.VIN.name)
                    analyticsHandler.logEvent("user_search")
                    analyticsHandler.logEvent("user_search_vin")
                    unofficialDataLoader.load(RemoteRequest(DataRepository(), vinString))
                        .errorOn500()
                        .flatMap {
                            // Any status other than 200 still goes on to fetch without unofficial
                            // items, so such a reply does not fail the search.
                            if (it.statusCode == 200) {
                                // A JSON parse failure ends the chain as Error, while a null
                                // response or null items fall back to the empty default list.
                                val apiResponse = gson.fromJson(it.body, UnofficialResponse::class.java)
                                val unofficialData = apiResponse?.items

                                if (!unofficialData.isNullOrEmpty()) {
                                    buildVinObservable(activity, RequestPayload(vinString), unofficialData)
                                } else {
                                    buildVinObservable(activity, RequestPayload(vinString))
                                }
                            } else {
                                buildVinObservable(activity, RequestPayload(vinString))
                            }
                        }
                        .startWith(VinSearchState.Loading)
                } else {
                    // A denied search posts Loading, then LimitReached, and calls neither the
                    // loader nor fetch.
                    Observable.just(VinSearchState.LimitReached)
                }
            }
            .startWith(VinSearchState.Loading)
            .subscribe(
                { stateLiveData.postValue(it) },
                { stateLiveData.postValue(VinSearchState.Error(it)) },
            )
            .let { disposables().add(it) }
    }

    /**
     * Logs the success event on every call, including the fallbacks without unofficial data, then
     * maps the result of fetch to Done.
     */
    private fun buildVinObservable(
        activity: FragmentActivity,
        vinRequestData: RequestPayload,
        data: List<UnofficialResponse.Item> = emptyList(),
    ): Observable<VinSearchState> {

        extAnalyticsInteractor.trackEvent(
            "vin_search_screen",
            mapOf("state" to "success"),
        )

        return vinUseCase.fetch(activity, vinRequestData, data)
            .map<VinSearchState> { VinSearchState.Done }
            .toObservable()
    }
}
