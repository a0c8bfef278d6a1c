/*
 * Turns report responses into a name and year for a photo search, preferring the history response
 * over the ru-lanmeno one, and publishes the result through a subject. Subscribers must attach via
 * observeResults before publishResult runs, because the subject does not replay.
 */
package ru.tordalia.lanrano.ui.lanmeno

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import parser.HistoryParser
import parser.RuGibddParser
import report.Event
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.PhotoSearchArgs

// Picks a name/year query from the history or ru-lanmeno payload; once a query is found it is kept
// and no further results are published.
class YandexQueryLoadUseCase(
    private val historyParser: HistoryParser,
    private val ruLanmenoParser: RuGibddParser
) {

    private val resultSubject = PublishSubject.create<Event<PhotoSearchArgs?>>()
    private var cachedResult: PhotoSearchArgs? = null

    fun observeResults(): Observable<Event<PhotoSearchArgs?>> {
        // Events are compared by wrapped value, so back-to-back Event(null) emissions reach
        // subscribers once.
        return resultSubject.distinctUntilChanged { t1, t2 -> t1.value == t2.value }
    }

    fun publishResult(remoteData: List<ResponseData>) {
        // While nothing has been found, each call re-parses the list and emits again, possibly
        // Event(null).
        if (cachedResult == null) {
            // History data wins, and ru-lanmeno is the fallback.
            cachedResult = parseHistory(remoteData) ?: parseRuLanmeno(remoteData)
            resultSubject.onNext(Event(cachedResult))
        }
    }

    fun parseHistory(remoteData: List<ResponseData>): PhotoSearchArgs? {
        // Only the first history response is used; a parse failure becomes null through getOrNull.
        val result = remoteData.firstOrNull { it.mode == "history" }
            ?.let { historyParser.parse(it).getOrNull() }
            ?.result
        val name = result?.vehicle?.name ?: ""
        val year = result?.vehicle?.year ?: ""
        return PhotoSearchArgs(name = name, year = year).takeIf { it.name.isNotEmpty() && it.year.isNotEmpty() }
    }

    fun parseRuLanmeno(remoteData: List<ResponseData>): PhotoSearchArgs? {
        val ruLanmeno = remoteData.firstOrNull { it.mode == "ru-lanmeno" }
            ?.let { ruLanmenoParser.parse(it).getOrNull() }

        val car = ruLanmeno?.car
        // Null parts are skipped: a mark without a model gives just the mark, and neither gives an
        // empty name, which the check below rejects.
        val name = listOfNotNull(car?.mark, car?.model).joinToString(separator = " ")
        val year = car?.year ?: ""
        return PhotoSearchArgs(name = name, year = year)
            .takeIf { it.name.isNotEmpty() && it.year.isNotEmpty() }
    }
}
