package com.example

import com.tormenia.api.ru.AutoRuApiService
import io.reactivex.Single

/** The older screens' back-end calls: the start info, asked with the user's key, which the app then keeps. */
class Api(private val service: AutoRuApiService) {
    var userKey: String = ""
        private set

    fun getStartInfo(key: String): Single<StartInfo> = service.getUserStartInfo(key)

    fun setUserKey(key: String) {
        userKey = key
    }
}

/** The start call's answer as the older splash reads it: the user's key, the start flag and option, a message to show. */
class StartInfo(
    private val userKey: String = "",
    private val main: Int = 0,
    private val extra: Int = 0,
    private val message: String? = null,
) {
    fun getUserKey() = userKey
    fun getStartFlag() = main
    fun getStartOption() = extra
    fun hasMessage() = !message.isNullOrEmpty()
    fun getMessage() = message
}
