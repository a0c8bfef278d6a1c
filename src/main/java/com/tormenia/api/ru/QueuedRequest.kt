package com.tormenia.api.ru

import io.reactivex.Completable

/** A back-end call waiting in ApiQueue. */
interface QueuedRequest {
    val name: String

    fun perform(): Completable
}

/** A failed attempt and its number, for ApiQueue's retries. */
class RetryData(val error: Throwable, val attempts: Int)

/** The back end answered that this user is banned. */
class UserBanException : Exception("banned")
