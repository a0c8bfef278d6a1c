/*
 * Builds AlertDialogs from a DialogConfig or AlertDialogModel and a listener, wiring each button
 * to one listener call. Most helpers start from the private builder, which sets the title, message
 * and cancelability from the config. showMessage, show and showDialog build their own dialogs.
 * createInputDialog returns its dialog unshown, while every other helper calls show().
 */
package ru.tordalia.lanrano.utils

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.ListAdapter
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogButtonListener
import com.tormenia.dialogs.DialogConfig
import com.example.AlertDialogListener
import com.example.InputDialogListener
import com.example.SingleButtonListener
import ru.tordalia.lanrano.dialogs.AlertDialogModel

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

    /** A two-button dialog of the older screens. */
    @JvmStatic
    fun showDialog(context: Context, model: AlertDialogModel, listener: DialogButtonListener): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(model.title)
            .setMessage(model.message)
            .setPositiveButton(model.positiveText) { dialog, _ -> listener.onPositiveClick(dialog) }
            .setNegativeButton(model.negativeText) { dialog, _ -> listener.onNegativeClick(dialog) }
            .show()

    /** A message with one button. */
    @JvmStatic
    fun showInfoDialog(context: Context, config: DialogConfig, listener: SingleButtonListener): AlertDialog =
        builder(context, config).setPositiveButton(config.positiveText) { dialog, _ -> listener.onButtonClick(dialog) }.show()

    /** A list to choose from; the button only closes it. */
    @JvmStatic
    fun showListDialog(context: Context, config: DialogConfig, adapter: ListAdapter, onItem: DialogInterface.OnClickListener, listener: SingleButtonListener): AlertDialog =
        builder(context, config).setMessage(null).setAdapter(adapter, onItem)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onButtonClick(dialog) }.show()

    /** A message with a text field; the positive button hands on what was typed. */
    @JvmStatic
    fun createInputDialog(context: Context, config: DialogConfig, hint: String, listener: InputDialogListener): AlertDialog {
        // A fixed id lets the field's typed text be saved and restored with the dialog's view
        // state.
        val input = EditText(context).apply { id = android.R.id.edit; this.hint = hint }
        // The dialog is created but not shown, so the caller must call show(). The negative button
        // has no listener and only dismisses.
        return builder(context, config).setView(input)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onTextEntered(dialog, input) }
            .setNegativeButton(config.negativeText, null)
            .create()
    }

    /** A message with a positive and a negative button. */
    @JvmStatic
    fun showConfirmDialog(context: Context, config: DialogConfig, listener: AlertDialogListener): AlertDialog =
        builder(context, config)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onPositive(dialog) }
            .setNegativeButton(config.negativeText) { dialog, _ -> listener.onNegative(dialog) }
            .show()

    /**
     * Shared start for the config-driven helpers. showListDialog clears the message again before
     * adding its list.
     */
    private fun builder(context: Context, config: DialogConfig) =
        AlertDialog.Builder(context).setTitle(config.title).setMessage(config.message).setCancelable(config.cancelable)
}
