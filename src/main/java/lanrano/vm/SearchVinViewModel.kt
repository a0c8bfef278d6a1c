package lanrano.vm

import E1.VinItem
import P8.RequestPayload
import V0.ActionListener
import Y8.VinUseCase
import Y8.VinValidator
import androidx.fragment.app.FragmentActivity
import com.tormenia.models.UnofficialResponse
import com.google.gson.Gson
import io.reactivex.Observable
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.entities.remote.ApiDataLoader
import ru.dorlabex.arch.domain.common.entities.remote.errorOn500
import ru.dorlabex.arch.domain.common.ext.toObservable
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import ru.dorlabex.arch.domain.common.repo.RequestLimiterMode

/**
 * Drives VIN search, posting each VinSearchState to stateLiveData.
 */
class SearchVinViewModel(
    private val vinValidationUseCase: VinValidator,
    private val uiRequestLimiter: RequestLimitInteractor,
    private val analyticsHandler: AnalyticsInteractor,
    private val unofficialDataLoader: ApiDataLoader,
    private val gson: Gson,
    private val vinUseCase: VinUseCase,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val sessionNumberProvider: Preferences,
) : ActionListener<VinSearchState>() {

    fun onRetryClick() {
        actionHandler.retry()
    }

    fun search(activity: FragmentActivity, vinString: String) {
        // Invalid input is tracked with the raw string and reported as InvalidInput. No quota
        // check or request happens.
        if (!vinValidationUseCase.validate(vinString)) {
            extAnalyticsInteractor.trackScreen(
                screen = "vin_search_screen",
                params = mapOf("state" to mapOf("error" to mapOf("input" to vinString))),
            )
            stateLiveData.q(VinSearchState.InvalidInput)
            return
        }
        // Counters, the recorded request and analytics change only after the limiter allows the
        // search. A denied search emits LimitReached instead.
        uiRequestLimiter.canSearch(RequestLimiterMode.VIN.name)
            .flatMapObservable { canSearch ->
                if (canSearch) {
                    sessionNumberProvider.incrementVinSearchCount()
                    uiRequestLimiter.recordRequest(RequestLimiterMode.VIN.name)
                    analyticsHandler.sendAction("user_search")
                    analyticsHandler.sendAction("user_search_vin")
                    unofficialDataLoader.loadData(vinString)
                        .toObservable()
                        .errorOn500()
                        .flatMap {
                            // Only a 200 body is parsed. Any other code that passes errorOn500
                            // still fetches, just without unofficial items.
                            if (it.code == 200) {
                                val apiResponse = gson.fromJson(it.body, UnofficialResponse::class.java)
                                val unofficialData = apiResponse?.items

                                // A null parse result or an empty item list falls back to fetching
                                // with the default empty list.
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
                    Observable.just(VinSearchState.LimitReached)
                }
            }
            .toObservable()
            .startWith(VinSearchState.Loading)
            .subscribe(
                { stateLiveData.q(it) },
                { stateLiveData.q(VinSearchState.Error(it)) },
            )
            .let { addDisposable(it) }
    }

    /**
     * Tracks the success screen on every call, with or without unofficial data. Each value from
     * fetch is reported as Done.
     */
    private fun buildVinObservable(
        activity: FragmentActivity,
        vinRequestData: RequestPayload,
        data: List<VinItem> = emptyList(),
    ): Observable<VinSearchState> {

        extAnalyticsInteractor.trackScreen(
            screen = "vin_search_screen",
            params = mapOf("state" to "success"),
        )

        return vinUseCase.fetch(activity, vinRequestData, data)
            .map<VinSearchState> { VinSearchState.Done }
            .toObservable()
    }
}
