/*
 * Declares a single callback that carries out a home menu action within a given activity.
 */
package ru.tordalia.lanrano.ui.home

import androidx.fragment.app.FragmentActivity

interface HomeActionHandler {
    fun handleAction(context: FragmentActivity, action: HomeAction)
}
