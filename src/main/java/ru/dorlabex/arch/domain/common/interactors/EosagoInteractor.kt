/*
 * Chooses the e-OSAGO destination on each call: the boarding screen until the boarding interactor
 * reports it shown, then the policy web page.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.app.Activity
import android.content.Intent
import ru.tordalia.lanrano.ui.eosago.FreeEOsagoBoardingActivity
import web.WebLinkOpener

/** e-OSAGO: the boarding screen first, then the Sravni.ru policy widget. */
class EosagoInteractor(
    private val boardingInteractor: BoardingInteractor,
    private val webLinkOpener: WebLinkOpener,
) {
    fun openEosago(activity: Activity) {
        if (boardingInteractor.isBoardingShown()) {
            webLinkOpener.openUrl(activity, "https://www.sravni.ru/osago/")
        } else {
            // Boarding starts as its own activity, and this class never marks it as shown itself.
            activity.startActivity(Intent(activity, FreeEOsagoBoardingActivity::class.java))
        }
    }
}
