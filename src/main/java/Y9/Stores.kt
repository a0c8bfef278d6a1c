/*
 * Plain classes with no members; FileRepository and SettingsStorage only keep their constructor
 * arguments as private properties.
 */
package Y9

import android.content.Context
import persistence.PersistentStorage

class ConfigStore

class FileSource

class FileRepository(private val context: Context, private val fileSource: FileSource)

class HomeSettings

class KeyValueStore

class LogSettings

class PromoPrefs

class ReportCache

class SessionStore

class SettingsStorage(private val persistentStorage: PersistentStorage)
