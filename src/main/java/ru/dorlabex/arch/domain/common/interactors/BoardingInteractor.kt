/*
 * Keeps one persisted flag under "eosago:boarding:shown"; it is false until markBoardingShown sets
 * it to true, and it stays true from then on.
 */
package ru.dorlabex.arch.domain.common.interactors

import android.app.Activity
import persistence.PersistentStorage

/** Remembers that the e-OSAGO boarding was seen. */
class BoardingInteractor(storage: PersistentStorage) {
    private val shown = storage.boolean("eosago:boarding:shown", false)

    fun isBoardingShown(): Boolean = shown.get()

    fun markBoardingShown(activity: Activity) = shown.set(true)
}
