/*
 * Builds the UI state for a report screen from three streams: the current remote request (a
 * default, then any bound through bindLoadRequests), billing info pushed through submitPro, and
 * repository responses filtered by mode and re-read on requestRefresh. Nothing is emitted until
 * submitPro is called after subscribing, because the billing stream has no starting value.
 * Subscriptions made by bindLoadRequests are held until onCleared disposes them.
 */
package ru.tordalia.lanrano.ui.lanmeno

import androidx.lifecycle.ViewModel
import billing.BillingInfo
import repository.DataRepository
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.ReplaySubject
import logging.Logger
import report.ReportData
import request.RequestPayload
import ru.dorlabex.arch.domain.common.ReportUploader
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.entities.remote.RemoteRequest
import ru.dorlabex.arch.domain.common.ext.ShareState
import ru.dorlabex.arch.domain.common.ext.observeOnMain
import ru.dorlabex.arch.domain.common.ext.subscribeOnNext

class ReportSectionViewModel(
    private val repository: DataRepository,
    private val proDetector: ReportUploader
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val proSubject = PublishSubject.create<BillingInfo>()
    private val refreshTrigger = PublishSubject.create<Long>()
    /**
     * Replays every request bound so far to each new subscriber of observeReportData.
     */
    private val loadRequests = ReplaySubject.create<RemoteRequest>()

    init {
        Logger.log("Init ReportSectionViewModel with ${ShareState.describe(repository)}")
    }

    fun observeReportData(vinRequestData: RequestPayload, modes: List<String>): Observable<ReportUiData> {
        val defaultApiRequest = RemoteRequest(
            source = repository,
            vin = vinRequestData.vin,
            cynoRia = vinRequestData.cynoRia,
            params = emptyMap(),
            mode = "",
            isPro = false
        )

        // The default request goes first so combineLatest has a request before any bound one
        // arrives; its isPro is overwritten on output from the billing check.
        val apiRequests = loadRequests.startWith(defaultApiRequest)
        // A BillingInfo whose downloadRequest equals the previous one's is dropped, so only a
        // change of downloadRequest rebuilds the state.
        val proDataObservable = proSubject.distinctUntilChanged { it.downloadRequest }.observeOnMain()
        val reportDataObservable = repoData(modes).observeOnMain()
        return Observable.combineLatest(apiRequests, proDataObservable, reportDataObservable) {
                apiRequests: RemoteRequest,
                proData: BillingInfo,
                reportData: List<ResponseData> ->
            ReportUiData(
                isPro = proDetector.isPro(proData),
                requestData = vinRequestData,
                reportData = ReportData(
                    vin = vinRequestData.vin,
                    dataByMode = reportData.map { it.mode to it }.toMap(),
                    items = reportData,
                    billingInfo = proData
                ),
                billingInfo = proData,
                apiRequests = apiRequests.copy(isPro = proDetector.isPro(proData))
            )
        }
    }

    fun bindLoadRequests(loadRequest: Observable<RemoteRequest>) {
        disposables.add(loadRequest.subscribeOnNext(loadRequests::onNext))
    }

    fun submitPro(pro: BillingInfo) {
        proSubject.onNext(pro)
    }

    fun requestRefresh() {
        // Only the emission matters: repoData switches to a fresh repository subscription and
        // drops the previous one.
        refreshTrigger.onNext(System.currentTimeMillis())
    }

    // Re-reads the repository on every refresh, keeping only the requested report types (all when none are given).
    fun repoData(modes: List<String>): Observable<List<ResponseData>> = refreshTrigger.startWith(0L).switchMap {
        repository.observe().map {
            if (modes.isNotEmpty()) it.filter { it.mode in modes } else it
        }.observeOnMain().distinctUntilChanged { t1, t2 ->
            t1.size == t2.size && t1.all { t2.contains(it) }
        }
    }

    override fun onCleared() {
        // Ends only the subscriptions added by bindLoadRequests.
        disposables.dispose()
        Logger.log("Cleared ReportSectionViewModel with ${ShareState.describe(repository)}")
        super.onCleared()
    }
}
