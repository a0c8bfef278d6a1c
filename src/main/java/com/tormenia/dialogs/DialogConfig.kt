/*
 * Gathers a message dialog's settings through Builder and freezes them in a DialogConfig whose
 * properties are all read-only. DialogButtonListener receives each button's click together with
 * the dialog it came from.
 */
package com.tormenia.dialogs

import android.content.DialogInterface

/** What a message dialog shows: its title, text and its buttons' texts, and whether Back closes it. */
class DialogConfig private constructor(val title: CharSequence?, val message: CharSequence?, val positiveText: CharSequence?, val negativeText: CharSequence? = null, val cancelable: Boolean = true) {

    /**
     * Every setter returns the builder itself. Several names write the same field: setMessage goes
     * through message, and setPositiveText, positiveButton and setPositiveButton all go through
     * positiveText, so the last call of any of them wins. Fields never set stay null, while
     * cancelable starts as true.
     */
    class Builder {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var negativeText: CharSequence? = null
        private var cancelable = true

        fun message(message: CharSequence) = apply { this.message = message }

        fun positiveText(text: CharSequence) = apply { positiveText = text }

        fun setTitle(title: CharSequence) = apply { this.title = title }

        fun setMessage(message: CharSequence) = message(message)

        fun setPositiveText(text: CharSequence) = positiveText(text)

        fun title(title: CharSequence) = setTitle(title)

        fun positiveButton(text: CharSequence) = positiveText(text)

        fun negativeButton(text: CharSequence) = apply { negativeText = text }

        fun setPositiveButton(text: CharSequence) = positiveText(text)

        fun setNegativeButton(text: CharSequence) = negativeButton(text)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /**
         * Copies the builder's current values, so later builder calls do not change a config that
         * was already built.
         */
        fun build() = DialogConfig(title, message, positiveText, negativeText, cancelable)
    }
}

/** The buttons of a message dialog. */
interface DialogButtonListener {
    fun onPositiveClick(dialog: DialogInterface)

    fun onNegativeClick(dialog: DialogInterface)
}
