package ru.dorlabex.data.ru.cynoria

import io.reactivex.Single

/** The plate-search service; its sources are loaded with the plate search itself. */
class CynoRiaApi {
    fun load(): Single<Unit> = Single.just(Unit)
}
