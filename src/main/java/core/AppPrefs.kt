package core

import persistence.PersistentValue

interface AppPrefs {
    val retentionPushSent: PersistentValue<Boolean>

    fun cynoriaDialogPref(): PersistentValue<Boolean>
}
