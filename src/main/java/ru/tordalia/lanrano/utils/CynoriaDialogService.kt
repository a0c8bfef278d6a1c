/*
 * Runs action directly, or, while the preference flag is set, clears it and shows a GosnumDialog
 * whose callback runs action.
 */
package ru.tordalia.lanrano.utils

import androidx.fragment.app.FragmentActivity
import app.common.dialogs.GosnumDialog
import app.common.prefs.PrefStore

class CynoriaDialogService(val pref: PrefStore) {
    fun checkCynoriaDialog(activity: FragmentActivity, action: () -> Unit) {
        if (!pref.showCynoriaDialog().get()) {
            action()
        } else {
            pref.showCynoriaDialog().set(false)
            GosnumDialog { action() }.show(activity.getSupportFragmentManager(), "dialog")
        }
    }
}
