/*
 * Builds a shareable PDF from the given views and publishes progress as ShareReportState through
 * LiveData. share takes the first repository snapshot and the first billing state. It asks the
 * caller's allDataLoaded predicate whether the report is complete for that pro flag, and only then
 * requests a share intent. The outcome arrives on the main thread as ShareReady or ShareFailure.
 */
package com.tormenia.share.report

import request.RequestPayload
import repository.DataRepository
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import ru.dorlabex.arch.domain.common.entities.ResponseData
import ru.dorlabex.arch.domain.common.ext.observeOnIo
import ru.dorlabex.arch.domain.common.ext.singleOnIo
import ru.dorlabex.arch.domain.common.ext.singleOnMain
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.Executor

class ShareReportViewModel(
    private val dataRepository: DataRepository,
    private val billingInfoInteractor: BillingInfoInteractor,
    private val pdfReportInteractor: Executor
) : ViewModel() {

    private val mutableState = MutableLiveData<ShareReportState>()
    val state: LiveData<ShareReportState> = mutableState

    private val disposables: CompositeDisposable = CompositeDisposable()

    fun share(
        vinRequest: RequestPayload,
        views: List<View>,
        allDataLoaded: (List<ResponseData>, Boolean) -> Boolean
    ) {
        // Set synchronously before subscribing, so loading shows while the chain waits for its
        // first emissions.
        mutableState.value = ShareReportState.ShareLoading
        dataRepository.observe()
            .observeOnIo()
            .firstOrError()
            .flatMap { data ->
                billingInfoInteractor.data()
                    .observeOnIo()
                    .firstOrError()
                    .flatMap { proState ->
                        // Page size: widest view by the summed height of all views
                        val width = views.maxOf { view -> view.width }
                        // For views of 300x200 and 400x500 the page is 400 wide and 700 high; an
                        // empty list makes maxOf throw inside flatMap, which also surfaces as
                        // ShareFailure.
                        val height = views.sumOf { view -> view.height }
                        if (allDataLoaded(data, proState.downloadRequest.isPro)) {
                            pdfReportInteractor
                                .createPdfShareIntent(vinRequest.vin, width, height, views)
                                .singleOnIo()
                        } else {
                            // Uses the same error type as ShareLoadedCheck, so the UI can treat
                            // both incomplete-data cases alike.
                            Single.error(ErrorDataNotLoaded())
                        }
                    }
            }
            .singleOnMain()
            .subscribe(
                { intent -> mutableState.setValue(ShareReportState.ShareReady(intent)) },
                { exception -> mutableState.setValue(ShareReportState.ShareFailure(exception)) }
            )
            .let { disposables.add(it) }
    }

    fun cancelShare() {
        mutableState.setValue(ShareReportState.ShareHidden)
        // clear disposes pending work but keeps the container reusable, so a later share call
        // still gets tracked; onCleared uses dispose instead, which is final.
        disposables.clear()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
