/*
 * Lists the HTTP methods; toString gives the lowercase value, e.g. GET prints "get".
 */
package com.yandex.xplat.common

enum class NetworkMethod(val value: String) {
    GET("get"),
    POST("post");

    override fun toString(): String {
        return value
    }
}
