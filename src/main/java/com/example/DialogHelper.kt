package com.example

import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogConfig

/** Called with the dialog when its button is tapped; it closes the dialog itself. */
fun interface OnDialogDismissListener {
    fun onDismiss(dialog: DialogInterface)
}

/** The older screens' dialogs: a message with one button, and texts whose links open in the browser. */
object DialogHelper {

    @JvmStatic
    fun showDialog(context: Context, config: DialogConfig, listener: OnDialogDismissListener): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(config.title)
            .setMessage(config.message)
            .setCancelable(false)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onDismiss(dialog) }
            .show()

    /** A message with its OK button (and title, when given); the listener is told when it closes. */
    @JvmStatic
    fun showMessage(context: Context, message: String, title: String?, listener: OnDialogDismissListener?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setOnCancelListener { dialog -> listener?.onDismiss(dialog) }
            .setPositiveButton(android.R.string.ok) { dialog, _ -> listener?.onDismiss(dialog) }
            .show()

    /** The layout with the content put in it, and the config's button. */
    @JvmStatic
    fun showCustomDialog(context: Context, config: DialogConfig, layout: ViewGroup, content: View, listener: OnDialogDismissListener): AlertDialog {
        layout.addView(content)
        return AlertDialog.Builder(context)
            .setView(layout)
            .setPositiveButton(config.positiveText) { dialog, _ -> listener.onDismiss(dialog) }
            .show()
    }

    @JvmStatic
    fun showWarningDialog(context: Context, title: String, htmlText: String, buttonText: String) =
        showLinks(AlertDialog.Builder(context).setTitle(title), htmlText, buttonText)

    @JvmStatic
    fun showLinksDialog(context: Context, htmlText: String, buttonText: String) =
        showLinks(AlertDialog.Builder(context), htmlText, buttonText)

    private fun showLinks(builder: AlertDialog.Builder, htmlText: String, buttonText: String): AlertDialog =
        builder.setMessage(Html.fromHtml(htmlText))
            .setPositiveButton(buttonText, null)
            .show()
            .apply { findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance() }
}
