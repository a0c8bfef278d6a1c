/*
 * Exposes billing info as LiveData. Interactor values pass through a PublishSubject, consecutive
 * equal values are dropped, and the rest are posted to state. Both subscriptions are held in the
 * base view model's disposables.
 */
package ru.tordalia.lanrano.ui.lanmeno.vm

import billing.BillingInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.ext.subscribeNext
import ru.dorlabex.arch.domain.common.ext.toObservable
import ru.dorlabex.arch.domain.common.interactors.BillingInfoInteractor
import ru.dorlabex.pres.base.BaseViewModel

class BillingProViewModel(
    billingInfoInteractor: BillingInfoInteractor
) : BaseViewModel() {

    private val state_ = MutableLiveData<BillingInfo>()
    val state: LiveData<BillingInfo> = state_
    private val subject: PublishSubject<BillingInfo> = PublishSubject.create()

    init {
        disposables().add(
            subject.toObservable()
                .distinctUntilChanged()
                .subscribe {
                    // postValue accepts emissions from any thread. If several arrive before the
                    // main thread runs, only the last one is delivered.
                    state_.postValue(it)
                }
        )

        // This subscription is added after the subject's own subscriber, because PublishSubject
        // does not replay values emitted before someone subscribes.
        disposables().add(
            billingInfoInteractor.data()
                .subscribeNext {
                    subject.onNext(it)
                }
        )
    }
}
