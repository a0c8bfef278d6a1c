package ru.tordalia.lanrano.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig

/** Shows the app's message dialogs. */
object DialogUtils {
    /** A message with its OK button. */
    @JvmStatic
    fun showMessage(context: Context, message: String): AlertDialog =
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show()

    fun show(context: Context, config: DialogConfig, listener: DialogButtonListener): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(config.title)
            .setMessage(config.message)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
            .apply { config.negativeText?.let { setNegativeButton(it) { dialog, _ -> listener.onNegativeClick(dialog) } } }
            .setOnCancelListener { listener.onNegativeClick(it) }
            .show()
}
