/*
 * Classes that only hold the Context, storage, detector or preferences they are built with; none
 * of them declares a method.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.content.Context
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences

class DeviceInfoInteractor(private val context: Context)

class PrefsStorage(private val context: Context)

class PreferenceMigrator(private val prefsStorage: PrefsStorage, private val storage: PersistentStorage)

class CountryLinkFilter(private val countryDetector: CountryDetector, private val preferences: Preferences)

class NavigationInteractor(private val context: Context)

class StartupSettings(private val storage: PersistentStorage)
