package com.example

import android.content.DialogInterface
import android.widget.EditText

/** What the one button of a message dialog does. */
fun interface SingleButtonListener {
    fun onButtonClick(dialog: DialogInterface)
}

/** What is done with the text typed into an input dialog. */
interface InputDialogListener {
    fun onTextEntered(di: DialogInterface, text: EditText)
}
