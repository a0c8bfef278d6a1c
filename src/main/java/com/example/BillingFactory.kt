package com.example

import android.content.Context
import com.anjlab.android.iab.v3.BillingProcessor

/** The older screens' store connection: a billing processor reporting to its handler. */
class BillingFactory {
    fun create(context: Context, handler: BillingProcessor.IBillingHandler): BillingProcessor =
        BillingProcessor(context, null, handler)
}
