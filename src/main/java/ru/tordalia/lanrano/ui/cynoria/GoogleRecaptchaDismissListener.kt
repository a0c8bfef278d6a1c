/*
 * Listener for the Google captcha prompt; its button only dismisses the dialog.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.content.DialogInterface
import com.example.DialogButtonListener

internal object GoogleRecaptchaDismissListener : DialogButtonListener {
    override fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
