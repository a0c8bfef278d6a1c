/*
 * Declares the consent-text builders, and a router class that only holds a web link opener.
 */
package ru.dorlabex.arch.domain.common.presenters

import android.app.Activity

/** The consent texts shown around billing. */
interface BillingHelpPresenter {
    fun getPromoText(activity: Activity): CharSequence
    fun getHintText(activity: Activity, loginClick: () -> Unit): CharSequence
}

class BillingHelpRouter(private val webLinkOpener: web.WebLinkOpener)
