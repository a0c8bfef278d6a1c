/*
 * Dialog button listener whose only action is dismissing the given dialog.
 */
package ru.tordalia.lanrano.ui.cynoria

import android.content.DialogInterface
import com.example.DialogButtonListener

internal object DismissDialogListener : DialogButtonListener {
    override fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
}
