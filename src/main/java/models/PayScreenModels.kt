package models

import model.KartotekaHistoryItem
import java.io.Serializable

/** What the pay sheet is opened with, and what it gets back after recreation: the payment sheet. */
class RestoredState(val paymentSheet: KartotekaHistoryItem) : Serializable

/** The result the sheet hands back after a checkout. */
class CheckoutResult(val orderId: String, val status: String, val amount: String, val currency: String)
