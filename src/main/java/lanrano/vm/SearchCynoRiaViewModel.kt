package lanrano.vm

import search.SearchItem
import core.RequestPayload
import viewmodel.ActionListener
import common.RxBus
import vin.VinUseCase
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.tormenia.gn.search.CynoRiaFoundUseCase
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchStatus
import ru.tordalia.lanrano.ui.cynoria.SearchCancelled
import ru.tordalia.lanrano.ui.cynoria.SearchRequested

class SearchCynoRiaViewModel(
    private val cynoRiaSearchInteractor: CynoRiaSearchInteractor,
    private val vinUseCase: VinUseCase,
    private val cynoRiaFoundUseCase: CynoRiaFoundUseCase,
    private val rxBus: RxBus
) : ActionListener<CynoriaSearchState>() {

    fun release() {
        disposables().d()
    }

    /**
     * The returned Disposable belongs to the caller; it is not added to disposables(), so
     * release() leaves it running.
     */
    fun listen(activity: FragmentActivity): Disposable {
        // A bus error ends the event stream; the substitute Unit falls to the else branch and
        // produces no state.
        return rxBus.events()
            .onErrorReturnItem(Unit)
            .flatMap { handleEvent(activity, it) }
            .applySchedulers()
            .subscribe { state.q(it) }
    }

    /**
     * Unknown events map to never(), so they emit nothing and never complete.
     */
    private fun handleEvent(activity: FragmentActivity, event: Any): Observable<out CynoriaSearchState> {
        return when (event) {
            is SearchRequested -> {
                // An empty number reports EmptyQuery and never starts a VIN search.
                if (event.request.number.isEmpty()) {
                    Observable.just(CynoriaSearchState.EmptyQuery)
                } else {
                    searchVin(activity, event.request, listOf())
                }
            }
            is SearchCancelled -> Observable.just(CynoriaSearchState.Dismissed)
            else -> Observable.never()
        }
    }

    private fun resolveStateSource(
        activity: FragmentActivity,
        state: CynoRiaSearchStatus
    ): ObservableSource<out CynoriaSearchState> = when (state) {
        is CynoRiaSearchStatus.Requested -> searchVin(activity, state.request, emptyList())
        is CynoRiaSearchStatus.Found -> Observable.just(CynoriaSearchState.Result(state.value))
        CynoRiaSearchStatus.Cleared -> Observable.just(CynoriaSearchState.Cleared)
        is CynoRiaSearchStatus.Closed -> Observable.just(CynoriaSearchState.Closed)
        is CynoRiaSearchStatus.Unavailable -> Observable.just(CynoriaSearchState.Unavailable(state.value))
        is CynoRiaSearchStatus.Notice -> Observable.just(CynoriaSearchState.Notice(state.value))
        is CynoRiaSearchStatus.Idle -> Observable.just(CynoriaSearchState.Idle)
    }

    fun search(
        activity: FragmentActivity,
        webView: WebView,
        vinString: String
    ) {
        // Errors from the search or from mapping its statuses become an Error state.
        addDisposable(
            cynoRiaSearchInteractor.search(webView, vinString)
                .applySchedulers()
                .flatMap { resolveStateSource(activity, it) }
                .applySchedulers()
                .subscribe(
                    { state.q(it) },
                    { state.q(CynoriaSearchState.Error(it)) }
                )
        )
    }

    fun searchVin(
        activity: FragmentActivity,
        vinRequestData: RequestPayload,
        data: List<SearchItem>
    ): Observable<CynoriaSearchState> {
        // Emits Loading first, then Idle once the use case succeeds; the use case's own result is
        // discarded, and its error passes through unchanged.
        return vinUseCase
            .execute(activity, vinRequestData, data)
            .map<CynoriaSearchState> { CynoriaSearchState.Idle }
            .toObservable()
            .startWith(CynoriaSearchState.Loading)
    }
}
