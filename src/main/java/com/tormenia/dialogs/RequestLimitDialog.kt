package com.tormenia.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import core.DialogWrapper

/** The "too many searches" dialog: its message counts down the wait, closing it calls onClose. */
class RequestLimitDialog(context: Context, message: String, onClose: () -> Unit) : DialogWrapper {
    private val dialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onClose() }
        .create()

    override fun isShowing(): Boolean = dialog.isShowing

    override fun updateMessage(message: String) = dialog.setMessage(message)

    override fun dismiss() = dialog.dismiss()

    override fun show() = dialog.show()
}
