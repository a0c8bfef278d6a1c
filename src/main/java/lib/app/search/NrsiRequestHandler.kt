package lib.app.search

import android.webkit.WebView
import com.tormenia.domain.SearchLimit
import com.tormenia.domain.SearchManual
import io.reactivex.Single
import model.GosNumHistoryItem
import repository.GosNumHistoryRepository
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.data.ru.cynoria.CynoRiaSearchInteractor
import ru.dorlabex.data.ru.cynoria.SearchOutcome

/**
 * The older plate search's request: the plate's VIN from the plate search's sources (their pages load
 * in the web view). A found plate goes to the plate history; none found raises SearchManual, the request
 * limit SearchLimit, the paid card index's turn SearchKartoteka.
 */
class NrsiRequestHandler(
    private val searchInteractor: CynoRiaSearchInteractor,
    private val historyRepository: GosNumHistoryRepository,
    private val webView: WebView,
) {
    fun search(cynoria: String): Single<RequestPayload> = searchInteractor.search(webView, cynoria)
        .applySchedulers()
        .filter { it !is SearchOutcome.Progress }
        .firstOrError()
        .flatMap { outcome ->
            when (outcome) {
                is SearchOutcome.Request -> historyRepository
                    .save(GosNumHistoryItem(outcome.request.vin, cynoria, System.currentTimeMillis(), null, null, null, null))
                    .onErrorComplete()
                    .andThen(Single.just(outcome.request))
                is SearchOutcome.Limit -> Single.error(SearchLimit())
                is SearchOutcome.Error -> Single.error(outcome.error)
                else -> Single.error(SearchManual(cynoria))
            }
        }
}
