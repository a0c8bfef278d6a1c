/*
 * Builds AlertDialogs for the older screens from an AlertDialogConfig, made with its nested
 * builder, or from a MessageDialog. The one-button forms pass the tapped dialog to a
 * DialogButtonListener, the two-button form to an AlertDialogListener's onPositive or onNegative,
 * and the error form uses the platform OK text with no listener; each show method builds and shows
 * in one call.
 */
package com.example

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Message and button texts of an alert (the negative button only on a two-button one). */
class AlertDialogConfig(val message: String?, val buttonText: String?, val negativeButtonText: String? = null) {
    class AlertDialogConfigBuilder {
        private var message: String? = null
        private var buttonText: String? = null
        private var negativeButtonText: String? = null
        fun setMessage(message: String) = apply { this.message = message }
        fun setButtonText(buttonText: String) = apply { this.buttonText = buttonText }
        /**
         * An alias: the positive text and the single button's text are the same field.
         */
        fun setPositiveButtonText(text: String) = setButtonText(text)
        fun setNegativeButtonText(text: String) = apply { negativeButtonText = text }
        fun build() = AlertDialogConfig(message, buttonText, negativeButtonText)
    }
}

/** What the buttons of a two-button alert do. */
interface AlertDialogListener {
    fun onPositive(dialog: DialogInterface)
    fun onNegative(dialog: DialogInterface)
}

/** What the button of a one-button alert does. */
interface DialogButtonListener {
    fun dismissDialog(dialog: DialogInterface)
}

/** Builds and shows the alerts of the older screens. */
object AlertDialogManager {

    /**
     * Returned unshown so a caller can add more before calling show; the single button's tap goes
     * to the listener's dismissDialog.
     */
    @JvmStatic
    fun getAlertDialogBuilder(context: Context, config: AlertDialogConfig, listener: DialogButtonListener): AlertDialog.Builder =
        AlertDialog.Builder(context)
            .setMessage(config.message)
            .setPositiveButton(config.buttonText) { dialog, _ -> listener.dismissDialog(dialog) }

    @JvmStatic
    fun showAlertDialog(context: Context, config: AlertDialogConfig, listener: DialogButtonListener) {
        getAlertDialogBuilder(context, config, listener).show()
    }

    @JvmStatic
    fun show(context: Context, config: AlertDialogConfig, listener: AlertDialogListener) {
        AlertDialog.Builder(context)
            .setMessage(config.message)
            .setPositiveButton(config.buttonText) { dialog, _ -> listener.onPositive(dialog) }
            .setNegativeButton(config.negativeButtonText) { dialog, _ -> listener.onNegative(dialog) }
            .show()
    }

    @JvmStatic
    fun showErrorDialog(context: Context, message: String) {
        // A null listener on the button means the tap just closes the dialog.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Each button is added only when the MessageDialog has it, and a tap runs that button's own
     * action; cancelable decides whether Back closes the dialog.
     */
    @JvmStatic
    fun showMessageDialog(context: Context, dialog: MessageDialog) {
        AlertDialog.Builder(context)
            .setMessage(dialog.text)
            .setCancelable(dialog.cancelable)
            .apply { dialog.negativeButton?.let { b -> setNegativeButton(b.text) { _, _ -> b.action.onClick() } } }
            .apply { dialog.positiveButton?.let { b -> setPositiveButton(b.text) { _, _ -> b.action.onClick() } } }
            .show()
    }
}
