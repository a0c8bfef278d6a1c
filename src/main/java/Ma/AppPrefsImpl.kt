package Ma

import android.content.Context
import core.AppPrefs
import settings.AppSettings
import storage.PersistentStorageFactory

class AppPrefsImpl(context: Context, private val appSettings: AppSettings) : AppPrefs {
    private val storage = PersistentStorageFactory.create(context, "app_prefs")

    override val retentionPushSent = storage.boolean("retention:push:sent", false)

    private val cynoriaDialog = storage.boolean("cynoria:dialog", true)

    override fun cynoriaDialogPref() = cynoriaDialog
}
