/*
 * Describes a message dialog: its optional text, whether it can be cancelled, and up to two
 * optional buttons, each pairing a label with a DialogButtonAction. The builder starts cancelable
 * with no text and no buttons. Each setter returns the builder for chaining, and build copies the
 * current values, so the same builder can build again.
 */
package com.example

/** What a dialog button does when tapped. */
interface DialogButtonAction {
    fun onClick()
}

class DialogButton(val text: String, val action: DialogButtonAction)

/** A message with up to two buttons, shown by AlertDialogManager.showMessageDialog. */
class MessageDialog(
    val text: String?,
    val cancelable: Boolean,
    val negativeButton: DialogButton?,
    val positiveButton: DialogButton?,
) {
    class MessageDialogBuilder {
        private var text: String? = null
        /**
         * Defaults to true, so the dialog can be dismissed unless setCancelable(false) is called.
         */
        private var cancelable = true
        private var negativeButton: DialogButton? = null
        private var positiveButton: DialogButton? = null
        fun setText(text: String) = apply { this.text = text }
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setNegativeButton(button: DialogButton) = apply { negativeButton = button }
        fun setPositiveButton(button: DialogButton) = apply { positiveButton = button }
        fun build() = MessageDialog(text, cancelable, negativeButton, positiveButton)
    }
}
