package ru.tordalia.lanrano.utils

import android.app.ProgressDialog
import android.content.Context
import java.util.WeakHashMap

/** One modal progress per screen: shown while a request runs, at most once, until hidden. */
object ProgressHelper {
    private val shown = WeakHashMap<Context, ProgressDialog>()

    fun show(context: Context) {
        if (shown[context]?.isShowing == true) return
        shown[context] = ProgressDialog.show(context, null, "Загрузка...", true, false)
    }

    fun hide(context: Context) {
        shown.remove(context)?.dismiss()
    }
}
