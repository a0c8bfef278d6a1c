/*
 * Reads each batch of report results and keeps the latest merged equipment answer, stamping the
 * time it changed. When the vin_zalvevo source returns options, it emits a merge request with its
 * VIN and those options. Callers push batches through onDataLoaded and subscribe to the three
 * streams.
 */
package loaders

import com.google.gson.Gson
import com.tormenia.models.ZalvevoMergeResponse
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import report.Event
import ru.dorlabex.arch.domain.common.entities.ResponseData
import zalvevo.ZalvevoMergeRequest

/**
 * The equipment merge of the report: the merged answer, when it came, and the merge asked for once
 * the equipment source (vin_zalvevo) found options.
 */
class ComplectationMergeLoadUseCase(private val gson: Gson) {
    /**
     * Keeps the last answer, so late subscribers get it at once.
     */
    private val responses = BehaviorSubject.create<ZalvevoMergeResponse>()
    /**
     * A subscriber sees only the stamps made after it subscribes.
     */
    private val timestamps = PublishSubject.create<Long>()
    private val requests = BehaviorSubject.create<Event<ZalvevoMergeRequest>>()

    fun onDataLoaded(list: List<ResponseData>) {
        // Only the first merge result with status 200 counts, and a body that doesn't parse is
        // dropped.
        list.firstOrNull { it.mode == "vin_zalvevo-merge" && it.statusCode == 200 }?.let { data ->
            runCatching { gson.fromJson(data.body, ZalvevoMergeResponse::class.java) }.getOrNull()?.let {
                // An answer equal to the held one emits nothing and gets no new stamp.
                if (it != responses.value) {
                    responses.onNext(it)
                    timestamps.onNext(System.currentTimeMillis())
                }
            }
        }
        list.firstOrNull { it.mode == "vin_zalvevo" && it.statusCode == 200 }?.let { data ->
            runCatching { gson.fromJson(data.body, ZalvevoMergeResponse::class.java) }.getOrNull()
                ?.takeIf { it.options.isNotEmpty() }
                ?.let { requests.onNext(Event(ZalvevoMergeRequest(it.vin, it.options))) }
        }
    }

    fun observeResponse(): Observable<ZalvevoMergeResponse> = responses

    fun observeTimestamp(): Observable<Long> = timestamps

    /**
     * A request Event equal to the previous one is skipped.
     */
    fun extraRequests(): Observable<Event<ZalvevoMergeRequest>> = requests.distinctUntilChanged()
}
