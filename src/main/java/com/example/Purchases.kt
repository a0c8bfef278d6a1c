package com.example

import android.app.Activity
import android.content.Context
import android.widget.TextView
import com.anjlab.android.iab.v3.BillingProcessor

/** Whether the store can sell on this device: its billing service is there. */
object Purchases {
    @JvmStatic
    fun canBuy(context: Context): Boolean = BillingProcessor.isIabServiceAvailable(context)
}

/** Events of the older report's rows: an action of a type (4 asks for PRO), and a request to buy. */
class ActionEvent(val type: Int)

class BuyEvent

/** A store subscription bought through a screen's store connection: the buy dialog's purchase. */
class SubscriptionPurchase(private val processor: BillingProcessor, private val sku: String) : PurchaseHelper {
    override fun bindBuyButton(context: Context, button: TextView, withPrice: Boolean) {
        if (withPrice) processor.getSubscriptionListingDetails(sku)?.let { button.text = "${button.text} ${it.priceText}" }
    }

    override fun buy(activity: Activity) {
        processor.subscribe(activity, sku)
    }

    override fun restore(activity: Activity) {
        processor.loadOwnedPurchasesFromGoogle()
    }
}
