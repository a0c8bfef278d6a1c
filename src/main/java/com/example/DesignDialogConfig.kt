package com.example

/** Builds the model of a designed dialog (BaseDesignAppDialog): its message and buttons. */
class DesignDialogConfig {
    class Builder {
        private var message: String? = null
        private val buttons = ArrayList<DialogModel.DialogButton>()

        /** The designed dialog closes through its buttons only. */
        fun setCancelable(cancelable: Boolean) = this

        fun setMessage(message: String) = apply { this.message = message }

        fun addButton(button: DialogModel.DialogButton) = apply { buttons.add(button) }

        fun build() = DialogModel(R.layout.design_app_dialog, 0, message, *buttons.toTypedArray())
    }
}

/** A designed dialog's button that only closes it. */
fun DialogButton(text: String) = DialogModel.DialogButton(text, -1, null)
