package ru.dorlabex.arch.domain.common

import io.reactivex.Completable

/** Moves data saved by older versions; a flavour without older data migrates nothing. */
interface MigrationInteractor {
    fun migrate(): Completable

    companion object {
        fun create(): MigrationInteractor = object : MigrationInteractor {
            override fun migrate(): Completable = Completable.complete()
        }
    }
}
