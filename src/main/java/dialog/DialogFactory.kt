package dialog

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** A dialog screen's window: the theme it takes (its own, else the screen's) and the dialog. */
class DialogFactory(private val themeRes: Int) {
    fun resolveTheme(default: Int): Int = if (themeRes != 0) themeRes else default

    fun createDialog(context: Context, theme: Int) = AppCompatDialog(context, theme)
}
