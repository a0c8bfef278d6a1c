package com.example

import android.content.Context
import billing.BillingTools
import com.anjlab.android.iab.v3.BillingProcessor

/** The older screens' store connection: a billing processor reporting to its handler, and the PRO state it knows. */
class BillingFactory(private val billingTools: BillingTools) {
    fun create(context: Context, handler: BillingProcessor.IBillingHandler): BillingProcessor =
        BillingProcessor(context, null, handler)

    fun createBillingProcessor(context: Context, handler: BillingProcessor.IBillingHandler): BillingProcessor = create(context, handler)

    fun createProPresenter(processor: BillingProcessor) = ProPresenter(processor, billingTools.subscriptionId)
}
