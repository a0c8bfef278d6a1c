package ru.dorlabex.arch.domain.common

import io.reactivex.Single
import startinfo.StartInfo

/** The app's start call: what the launcher shows first. */
interface StartInfoInteractor {
    fun load(): Single<StartInfo>
}
