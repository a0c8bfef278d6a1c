/*
 * Holds the subscription's state as LiveData and reloads it at start and after each purchase
 * event. Each purchase pushes the current time into a subject. Each subject value triggers a new
 * subscription-info request, mapped to Loaded with the record when active and to Empty otherwise.
 */
package lanrano.vm

import billing.BillingTools
import com.tormenia.models.SubscriptionInfoEntity
import repository.PaymentRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.subjects.PublishSubject
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.pres.base.BaseViewModel

/** The card-paid subscription's state: its record, or none. */
sealed class KartotekaHistoryItem {
    data class Loaded(val data: SubscriptionInfoEntity?) : KartotekaHistoryItem()

    object Empty : KartotekaHistoryItem()
}

class BillingViewModel(
    private val billingRepository: PaymentRepository,
    private val billingTools: BillingTools
) : BaseViewModel() {

    private val stateLiveData = MutableLiveData<KartotekaHistoryItem>()
    val state: LiveData<KartotekaHistoryItem> = stateLiveData

    private val timeSubject = PublishSubject.create<Long>()

    init {
        disposables().add(
            billingRepository.purchaseEvents()
                .subscribe { emitTimestamp() }
        )
        disposables().add(timeSubject
            .startWith(0L)
            .flatMapSingle {
                billingRepository.getSubscriptionInfo("")
                    .map { subInfo ->
                        if (subInfo.isActive) {
                            KartotekaHistoryItem.Loaded(subInfo.data)
                        } else {
                            KartotekaHistoryItem.Empty
                        }
                    }
                    .onErrorReturn { KartotekaHistoryItem.Empty }
            }
            .applySchedulers()
            .subscribe(
                { stateLiveData.postValue(it) },
                {}
            )
        )
    }

    /**
     * The timestamp itself is ignored downstream; only the emission matters.
     */
    private fun emitTimestamp() {
        timeSubject.onNext(System.currentTimeMillis())
    }
}
