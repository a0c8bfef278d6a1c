package ru.tordalia.lanrano.utils

import android.app.ProgressDialog
import android.content.Context
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/** One modal progress per screen: shown while a request runs, at most once, until hidden. */
object ProgressHelper {
    private val shown = WeakHashMap<Context, WeakReference<ProgressDialog>>()

    fun show(context: Context) {
        if (shown[context]?.get()?.isShowing == true) return
        shown[context] = WeakReference(ProgressDialog.show(context, null, "Загрузка...", true, false))
    }

    fun hide(context: Context) {
        shown.remove(context)?.get()?.dismiss()
    }
}
