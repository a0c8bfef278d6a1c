package ru.dorlabex.arch.domain.common

import io.reactivex.Completable

/** The work the app does once the user has entered, before the first screen. */
class AppInitInteractor {
    fun initialize(): Completable = Completable.complete()
}
