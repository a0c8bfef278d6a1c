package localization

import android.content.Context

object LocaleUtils {
    /** The locale the context's resources use. */
    fun getLocale(context: Context): java.util.Locale = context.resources.configuration.locales[0]
}

fun Context.getLocale(): java.util.Locale = LocaleUtils.getLocale(this)
