package ru.dorlabex.arch.domain.common

import billing.BillingInfo

/** Sends reports made on the device; nothing is sent in this flavour. Tells a PRO user's billing. */
class ReportUploader private constructor() {

    fun isPro(billingInfo: BillingInfo): Boolean = billingInfo.downloadRequest.isPro

    companion object {
        fun create() = ReportUploader()
    }
}
