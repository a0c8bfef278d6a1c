/*
 * Listener for the captcha prompt (error code 2); its button only dismisses the dialog.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.content.DialogInterface
import com.example.DialogButtonListener

internal object RecaptchaDismissListener : DialogButtonListener {
    override fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
