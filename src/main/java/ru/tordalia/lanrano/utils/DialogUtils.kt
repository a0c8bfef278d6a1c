package ru.tordalia.lanrano.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig

/** Shows the app's message dialogs. */
object DialogUtils {
    fun show(context: Context, config: DialogConfig, listener: DialogButtonListener): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(config.message)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
            .setOnCancelListener { listener.onNegativeClick(it) }
            .show()
}
