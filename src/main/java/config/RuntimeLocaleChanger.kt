/*
 * Pins the app's resources to one language. FixedLocaleChanger asks its supplier for the language
 * on every call. So DefaultRuntimeLocaleChanger picks up a newly stored choice the next time a
 * context is wrapped or updated, while create fixes the language to a constant.
 */
package config

import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import persistence.PersistentStorage

/** Keeps the app's resources in one language, whatever the device's. */
interface RuntimeLocaleChanger {
    fun wrapContext(base: Context): Context
    fun updateLocale(context: Context)

    companion object {
        fun create(language: String): RuntimeLocaleChanger = FixedLocaleChanger { language }
    }
}

open class FixedLocaleChanger(private val language: () -> String) : RuntimeLocaleChanger {
    private fun configuration(context: Context): Configuration {
        val locale = Locale(language())
        // This also makes the language the JVM default, so Locale-dependent formatting outside the
        // resources follows it too.
        Locale.setDefault(locale)
        return Configuration(context.resources.configuration).apply { setLocale(locale) }
    }

    override fun wrapContext(base: Context): Context = base.createConfigurationContext(configuration(base))

    @Suppress("DEPRECATION")
    override fun updateLocale(context: Context) {
        context.resources.updateConfiguration(configuration(context), context.resources.displayMetrics)
    }
}

/** The language the user chose, kept in persistent storage; the device's language until then. */
class DefaultRuntimeLocaleChanger(persistentStorage: PersistentStorage) : FixedLocaleChanger(
    persistentStorage.string("app:language", Locale.getDefault().language)::get
)
