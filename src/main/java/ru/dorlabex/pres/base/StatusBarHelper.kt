package ru.dorlabex.pres.base

import android.app.Activity
import android.view.View

/** Colours a screen's status bar; lightBar asks for dark icons on a light bar. */
object StatusBarHelper {
    @Suppress("DEPRECATION")
    fun setStatusBar(activity: Activity, color: Int, lightBar: Boolean) {
        activity.window.statusBarColor = color
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (lightBar) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
