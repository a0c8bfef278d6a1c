/*
 * Adapts an AlertDialog to DialogWrapper: callers show it, replace its message and dismiss it
 * through the wrapper's methods.
 */
package com.tormenia.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import core.DialogWrapper

/** The request-limit dialog: its message counts down; closing it runs onCancel. */
class RequestLimitDialog(context: Context, title: String, onCancel: () -> Unit) : DialogWrapper {
    /**
     * The OK button has no listener, so it only closes the dialog. onCancel runs on every
     * dismissal, whether the cause is OK, Back or dismiss().
     */
    private val dialog = AlertDialog.Builder(context)
        .setMessage(title)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onCancel() }
        .create()

    override fun isShowing() = dialog.isShowing

    override fun updateMessage(message: String) = dialog.setMessage(message)

    override fun dismiss() = dialog.dismiss()

    override fun show() = dialog.show()
}
