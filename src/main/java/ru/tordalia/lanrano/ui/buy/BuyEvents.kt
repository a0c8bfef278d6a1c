package ru.tordalia.lanrano.ui.buy

/** Posted to close the PRO paywall. */
object BuyProCloseEvent

/** Posted when the purchase-success sheet closes. */
object BuySuccessClosed
