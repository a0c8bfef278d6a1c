/*
 * Button action that does nothing on click, for buttons needing no extra work.
 */
package ru.tordalia.lanrano.ui.cynoria

import com.example.DialogButtonAction

internal object EmptyDialogButtonAction : DialogButtonAction {
    override fun onClick() {}
}
