package com.tormenia.dialogs

import android.content.DialogInterface

/** What a message dialog shows: its text and its button's text. */
class DialogConfig private constructor(val message: CharSequence?, val positiveText: CharSequence?) {

    class Builder {
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null

        fun message(message: CharSequence) = apply { this.message = message }

        fun positiveText(text: CharSequence) = apply { positiveText = text }

        fun build() = DialogConfig(message, positiveText)
    }
}

/** The buttons of a message dialog. */
interface DialogButtonListener {
    fun onPositiveClick(dialog: DialogInterface)

    fun onNegativeClick(dialog: DialogInterface)
}
