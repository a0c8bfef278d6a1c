package ru.dorlabex.pres.base

import android.app.Activity

/** Colours the status bar of a screen. */
object StatusBarBuilder {
    fun build(activity: Activity, color: Int, lightIcons: Boolean) {
        activity.window.statusBarColor = color
    }
}
