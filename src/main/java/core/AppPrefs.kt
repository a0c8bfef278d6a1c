/*
 * Declares the app's persisted settings as PersistentValue handles that callers read and write
 * directly. retentionPushSent is a property; the others are functions.
 */
package core

import persistence.PersistentValue

interface AppPrefs {
    val retentionPushSent: PersistentValue<Boolean>
    fun infoText(): PersistentValue<String>
    fun mainSetting(): PersistentValue<Int>
    fun extraSetting(): PersistentValue<Int>
    fun paidMode(): PersistentValue<Boolean>
    fun remoteConfigVersion(): PersistentValue<Boolean>

    fun cynoriaDialogPref(): PersistentValue<Boolean>

    fun showVinCheckReminder(): PersistentValue<Boolean>
}
