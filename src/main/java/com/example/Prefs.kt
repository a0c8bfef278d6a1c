package com.example

import persistence.PersistentStorage

/**
 * The older screens' settings: how often the app started, the user's key and the start call's flag
 * and option, when the notification state was last updated.
 */
class Prefs(storage: PersistentStorage) {
    private val launches = storage.int("prefs:launches", 0)
    private val userKey = storage.string("prefs:user_key", "")
    private val startFlag = storage.int("prefs:start_flag", 0)
    private val startOption = storage.int("prefs:start_option", 0)
    private val notificationState = storage.long("prefs:notification_state", 0)

    fun registerLaunch() = launches.set(launches.get() + 1)

    /** The tutorial is shown on the app's first start. */
    fun shouldShowTutorial(): Boolean = launches.get() <= 1

    fun getUserKey(): String = userKey.get()

    fun setUserKey(key: String) = userKey.set(key)

    fun setStartFlag(flag: Int) = startFlag.set(flag)

    fun setStartOption(option: Int) = startOption.set(option)

    fun updateNotificationState() = notificationState.set(System.currentTimeMillis())

    /** The settings as "key = value" lines (the debug menu's). */
    fun entries(): List<String> = listOf(
        "launches = ${launches.get()}", "user_key = ${userKey.get()}", "start_flag = ${startFlag.get()}",
        "start_option = ${startOption.get()}", "notification_state = ${notificationState.get()}",
    )
}
