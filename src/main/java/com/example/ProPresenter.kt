package com.example

import com.anjlab.android.iab.v3.BillingProcessor

/** Whether the user has the PRO subscription, as the store's billing processor knows. */
class ProPresenter(private val processor: BillingProcessor, private val subscriptionId: String) {
    fun isPro(): Boolean = processor.isSubscribed(subscriptionId)
}
