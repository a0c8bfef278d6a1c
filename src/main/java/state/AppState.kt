package state

import androidx.lifecycle.MutableLiveData
import states.CardsState
import states.PaymentState

/** The pay sheet's state, one live value per part. */
class AppState {
    val paymentState = MutableLiveData(PaymentState())
    val cardsState = MutableLiveData(CardsState())
}
