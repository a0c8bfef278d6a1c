package ru.tordalia.lanrano.storage

import org.koin.java.KoinJavaComponent
import persistence.PersistentStorage

/**
 * The monitoring screen's kept states, by card id (1 empty, the default; 2 editing; 3 saved), and
 * whether the notifications' one-time offer was shown; kept on the device.
 */
class StateStore private constructor() {
    private val storage: PersistentStorage get() = KoinJavaComponent.get(PersistentStorage::class.java)

    fun get(id: Int): Int = storage.int("notify:state:$id", 1).get()

    fun set(id: Int, state: Int) = storage.int("notify:state:$id", 1).set(state)

    fun shouldShowNotificationInfo(): Boolean = !storage.boolean("notify:info_shown", false).get()

    fun setNotificationInfoShown() = storage.boolean("notify:info_shown", false).set(true)

    companion object {
        private val store = StateStore()

        @JvmStatic
        fun instance() = store

        @JvmStatic
        fun getInstance() = store
    }
}
