/*
 * Runs the plate search and publishes each of its outcomes as a CynoriaSearchState on state. A
 * search starts from a direct search call or from SearchRequested events on the RxBus.
 * resolveStateSource maps each SearchOutcome. A SearchKartoteka error leads to a source dialog, a
 * card-index purchase if it is not yet owned, and then a paid search whose outcomes go back
 * through the same mapping. Dialog answers arrive on SharedRxService under a random tag.
 */
package lanrano.vm

import request.RequestPayload
import viewmodel.ActionListener
import core.RxBus
import core.SharedRxService
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.tormenia.domain.SearchKartoteka
import com.tormenia.gn.search.CynoRiaFoundUseCase
import com.tormenia.gn.search.CynoriaSourceDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.UUID
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.CynoriaProgress
import ru.dorlabex.data.ru.cynoria.KartotekaHistoryItem
import ru.dorlabex.data.ru.cynoria.SearchOutcome
import ru.tordalia.lanrano.ui.cynoria.AutotekaBuySuccessDialog
import ru.tordalia.lanrano.ui.cynoria.SearchCancelled
import ru.tordalia.lanrano.ui.cynoria.SearchRequested

class SearchCynoRiaViewModel(
    // created when a plate search starts, with its WebView sources, not when the main screen opens
    private val cynoRiaSearchInteractor: Lazy<CynoRiaSearchInteractor>,
    private val cynoRiaFoundUseCase: CynoRiaFoundUseCase,
    private val rxBus: RxBus,
    private val sharedRxService: SharedRxService,
    // what is bought: the card index's purchase check, its product and the store
    private val purchases: ProButtonStateLogic,
) : ActionListener<CynoriaSearchState>() {

    /**
     * Clears disposables(). The subscription from observeResults is returned, not added, so its
     * caller must dispose it.
     */
    fun release() {
        disposables().clear()
    }

    fun observeResults(activity: FragmentActivity): Disposable {
        return rxBus.events()
            .onErrorReturnItem(Unit)
            .flatMap { handleEvent(activity, it) }
            .applySchedulers()
            .subscribe { state.value = it }
    }

    private fun handleEvent(activity: FragmentActivity, event: Any): Observable<out CynoriaSearchState> {
        return when (event) {
            is SearchRequested -> {
                // A request whose cynoRia is null or empty only yields Idle, with no search.
                if (event.request.cynoRia.isNullOrEmpty()) {
                    Observable.just(CynoriaSearchState.Idle)
                } else {
                    searchVin(activity, event.request, listOf())
                        .onErrorReturn { CynoriaSearchState.Error(it) }
                }
            }
            is SearchCancelled -> Observable.just(CynoriaSearchState.Cancelled)
            else -> Observable.never()
        }
    }

    /**
     * A Request outcome restarts the use-case search, which emits Initial and then Success.
     */
    private fun resolveStateSource(
        activity: FragmentActivity,
        webView: WebView,
        state: SearchOutcome
    ): ObservableSource<out CynoriaSearchState> = when (state) {
        is SearchOutcome.Request -> searchVin(activity, state.request, emptyList())
        is SearchOutcome.Info -> Observable.just(CynoriaSearchState.Success)
        is SearchOutcome.Manual -> Observable.just(CynoriaSearchState.NotFound)
        is SearchOutcome.Progress -> Observable.just(CynoriaSearchState.Progress(state.progress))
        is SearchOutcome.Error -> (state.error as? SearchKartoteka)?.let { askKartoteka(activity, webView, it.cynoria) }
            ?: Observable.just(CynoriaSearchState.Error(state.error))
        SearchOutcome.Limit -> Observable.just(CynoriaSearchState.LimitReached)
    }

    /**
     * The free sources are done and the paid card index is next: the source dialog asks first.
     * Cancelled, the plate counts as not found.
     */
    private fun askKartoteka(activity: FragmentActivity, webView: WebView, cynoria: String): Observable<CynoriaSearchState> {
        // A fresh tag ties the dialog's answer on SharedRxService to this one search, so answers
        // from several dialogs don't mix.
        val tag = UUID.randomUUID().toString()
        CynoriaSourceDialog().apply { arguments = bundleOf("rx-tag" to tag, "extra_cynoria" to cynoria) }
            .show(activity.supportFragmentManager, "cynoria-source")
        // Items of other types on the subject are skipped. take(1) stops listening after the first
        // answer.
        return sharedRxService.subject(tag)
            .ofType(KartotekaHistoryItem::class.java)
            .take(1)
            .flatMap {
                // Any answer other than Confirm ends in NotFound, not only a cancel.
                if (it is KartotekaHistoryItem.Confirm) searchKartoteka(activity, webView, it.cynoria)
                else Observable.just(CynoriaSearchState.NotFound)
            }
    }

    /**
     * The card index is asked only once it is bought; else the store's purchase sheet comes first, and
     * its success sheet after it.
     */
    private fun searchKartoteka(activity: FragmentActivity, webView: WebView, cynoria: String): Observable<CynoriaSearchState> =
        purchases.proButtonState()
            .flatMap { if (it.kartoteka) Single.just(Unit) else buyKartoteka(activity) }
            .flatMapObservable { cynoRiaSearchInteractor.value.searchPaidKartoteka(webView, cynoria).applySchedulers() }
            .flatMap { resolveStateSource(activity, webView, it) }

    /**
     * After the purchase succeeds, the success dialog is shown on the main thread. map yields
     * show's Unit. A failed purchase skips the paid search and its error passes on.
     */
    private fun buyKartoteka(activity: FragmentActivity): Single<Unit> =
        purchases.customBillingService.purchase(activity, purchases.billingTools.kartotekalId)
            .observeOn(AndroidSchedulers.mainThread())
            .map { AutotekaBuySuccessDialog().show(activity.supportFragmentManager, "autoteka-buy-success") }

    fun search(
        activity: FragmentActivity,
        webView: WebView,
        vinString: String
    ) {
        // applySchedulers is applied to the interactor's stream and again after flatMap, so the
        // merged states also pass through it.
        addDisposable(
            cynoRiaSearchInteractor.value.search(webView, vinString)
                .applySchedulers()
                .flatMap { resolveStateSource(activity, webView, it) }
                .applySchedulers()
                .subscribe(
                    { state.value = it },
                    { state.value = CynoriaSearchState.Error(it) }
                )
        )
    }

    /**
     * data goes to the use case unchanged. Both callers here pass an empty list.
     */
    fun searchVin(
        activity: FragmentActivity,
        vinRequestData: RequestPayload,
        data: List<Any>
    ): Observable<CynoriaSearchState> {
        // Emits Initial first, then Success once the use case succeeds; the use case's own result is
        // discarded, and its error passes through unchanged.
        return cynoRiaFoundUseCase
            .execute(activity, vinRequestData, data)
            .map<CynoriaSearchState> { CynoriaSearchState.Success }
            .toObservable()
            .startWith(CynoriaSearchState.Initial)
    }
}

/**
 * The plate search's states, one set for the view model, CynoriaSearchRenderer and DashboardFragment.
 */
sealed class CynoriaSearchState {
    /**
     * Emitted for a request with no plate value.
     */
    object Idle : CynoriaSearchState()
    /**
     * Always the first item of every searchVin stream.
     */
    object Initial : CynoriaSearchState()
    /**
     * Wraps the interactor's progress as the search runs.
     */
    data class Progress(val progress: CynoriaProgress) : CynoriaSearchState()
    /**
     * Comes from a finished use-case search or an Info outcome.
     */
    object Success : CynoriaSearchState()
    /**
     * Comes from a Manual outcome or a dialog answer other than Confirm.
     */
    object NotFound : CynoriaSearchState()
    /**
     * Comes from the Limit outcome.
     */
    object LimitReached : CynoriaSearchState()
    data class Message(val message: String) : CynoriaSearchState()
    /**
     * Comes from a SearchCancelled event on the bus.
     */
    object Cancelled : CynoriaSearchState()
    /**
     * Carries any error other than SearchKartoteka, and errors ending a search chain.
     */
    data class Error(val error: Throwable) : CynoriaSearchState()
    /** The paid card-index request failed. */
    object KartotekaFailed : CynoriaSearchState()
    object SelectVinTab : CynoriaSearchState()
}
