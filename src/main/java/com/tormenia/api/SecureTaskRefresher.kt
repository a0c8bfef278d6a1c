package com.tormenia.api

import io.reactivex.Single

/** Reloads the session task that the back end asks for when it answers "unavailable". */
interface SecureTaskRefresher {
    fun isRefreshNeeded(): Boolean

    fun refresh(): Single<Int>
}
