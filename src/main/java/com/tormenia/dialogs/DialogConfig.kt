package com.tormenia.dialogs

import android.content.DialogInterface

/** What a message dialog shows: its title, text and its buttons' texts. */
class DialogConfig private constructor(val title: CharSequence?, val message: CharSequence?, val positiveText: CharSequence?, val negativeText: CharSequence? = null) {

    class Builder {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null

        fun message(message: CharSequence) = apply { this.message = message }

        fun positiveText(text: CharSequence) = apply { positiveText = text }

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setMessage(message: CharSequence) = message(message)

        fun setPositiveText(text: CharSequence) = positiveText(text)

        fun title(title: CharSequence) = setTitle(title)

        fun positiveButton(text: CharSequence) = positiveText(text)

        fun negativeButton(text: CharSequence) = apply { negativeText = text }

        fun build() = DialogConfig(title, message, positiveText, negativeText)
    }
}

/** The buttons of a message dialog. */
interface DialogButtonListener {
    fun onPositiveClick(dialog: DialogInterface)

    fun onNegativeClick(dialog: DialogInterface)
}
