package ru.dorlabex.arch.domain.common.interactors

import android.app.Activity
import android.content.Intent

/** e-OSAGO starts with its boarding screen. */
class EosagoInteractor {
    fun openEosago(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, "ru.tordalia.lanrano.ui.eosago.FreeEOsagoBoardingActivity"))
    }
}
