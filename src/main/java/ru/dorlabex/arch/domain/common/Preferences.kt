package ru.dorlabex.arch.domain.common

import persistence.PersistentStorage

/** The app's session counter, sent with the start call. */
class Preferences(persistentStorage: PersistentStorage) {
    private val session = persistentStorage.int("session:number", 0)

    fun sessionNumber(): Int = session.get()
}
