/*
 * Implements AppPrefs on one persistent storage named app_prefs, each preference a typed entry
 * with its key and default.
 */
package Ma

import android.content.Context
import core.AppPrefs
import settings.AppSettings
import storage.PersistentStorageFactory

class AppPrefsImpl(context: Context, private val appSettings: AppSettings) : AppPrefs {
    private val storage = PersistentStorageFactory.create(context, "app_prefs")

    override val retentionPushSent = storage.boolean("retention:push:sent", false)
    override fun infoText() = storage.string("info:text", "")
    override fun mainSetting() = storage.int("setting:main", 0)
    override fun extraSetting() = storage.int("setting:extra", 0)
    override fun paidMode() = storage.boolean("paid:mode", false)
    override fun remoteConfigVersion() = storage.boolean("remote:config", false)

    /**
     * infoText() and the other functions ask storage for a new entry on each call, but this entry
     * and vinCheckReminder are created once and returned as the same object.
     */
    private val cynoriaDialog = storage.boolean("cynoria:dialog", true)

    override fun cynoriaDialogPref() = cynoriaDialog

    private val vinCheckReminder = storage.boolean("vin:check:reminder", true)

    override fun showVinCheckReminder() = vinCheckReminder
}
