package ru.dorlabex.arch.domain.common.interactors

import android.app.Activity
import android.content.Intent
import z8.Navigator

/** The home list's action button: back to the main screen's search. */
class MainInteractor(private val navigator: Navigator) {
    fun start(activity: Activity) {
        activity.startActivity(navigator.createIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
