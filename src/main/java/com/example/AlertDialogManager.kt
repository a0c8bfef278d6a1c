package com.example

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** Message and button text of a one-button alert. */
class AlertDialogConfig(val message: String?, val buttonText: String?) {
    class AlertDialogConfigBuilder {
        private var message: String? = null
        private var buttonText: String? = null
        fun setMessage(message: String) = apply { this.message = message }
        fun setButtonText(buttonText: String) = apply { this.buttonText = buttonText }
        fun build() = AlertDialogConfig(message, buttonText)
    }
}

/** What the button of a one-button alert does. */
interface DialogButtonListener {
    fun dismissDialog(dialog: DialogInterface)
}

/** Builds and shows the alerts of the older screens. */
object AlertDialogManager {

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
    fun showErrorDialog(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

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
