package ru.tordalia.lanrano.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig
import ru.tordalia.lanrano.dialogs.AlertDialogModel

/** Shows the app's message dialogs. */
object DialogUtils {
    fun show(context: Context, config: DialogConfig, listener: DialogButtonListener): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(config.title)
            .setMessage(config.message)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
            .apply { config.negativeText?.let { setNegativeButton(it) { dialog, _ -> listener.onNegativeClick(dialog) } } }
            .setOnCancelListener { listener.onNegativeClick(it) }
            .show()

    /** A two-button dialog of the older screens. */
    @JvmStatic
    fun showDialog(context: Context, model: AlertDialogModel, listener: DialogButtonListener): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(model.title)
            .setMessage(model.message)
            .setPositiveButton(model.positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
            .setNegativeButton(model.negativeText) { dialog, _ -> listener.onNegativeClick(dialog) }
            .show()
}
