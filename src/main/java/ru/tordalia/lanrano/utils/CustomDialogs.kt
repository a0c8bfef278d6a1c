package ru.tordalia.lanrano.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.tormenia.dialogs.DialogConfig

/** A dialog with a custom title view and content view; the button runs onPositive. */
fun DialogUtils.show(
    context: Context,
    config: DialogConfig,
    titleView: View,
    contentView: View,
    onPositive: (DialogInterface) -> Unit
): AlertDialog = AlertDialog.Builder(context)
    .setCustomTitle(titleView)
    .setView(contentView)
    .setPositiveButton(config.positiveText) { dialog, _ -> onPositive(dialog) }
    .show()
