package com.example

import persistence.PersistentStorage

/** The older screens' settings: the rating counter and whether the phone check's warning was shown. */
class AppPreferences(storage: PersistentStorage) {
    private val ratingCounter = storage.int("rating:counter", 0)
    private val phoneWarningShown = storage.boolean("phone:warning_shown", false)

    fun getRatingCounter(): Int = ratingCounter.get()

    fun setRatingCounter(value: Int) = ratingCounter.set(value)

    fun isPhoneWarningShown(): Boolean = phoneWarningShown.get()

    fun setPhoneWarningShown() = phoneWarningShown.set(true)
}
