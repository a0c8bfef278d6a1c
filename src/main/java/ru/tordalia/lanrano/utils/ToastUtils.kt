/*
 * Shows the text as a long-duration toast in the given context.
 */
package ru.tordalia.lanrano.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
