package billing

/** Posted on the app's bus when a purchase has been paid. */
data class PurchaseCompleted(val event: Any)
