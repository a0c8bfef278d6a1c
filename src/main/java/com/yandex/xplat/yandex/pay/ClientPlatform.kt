/*
 * Client platform identifiers; toString gives the lowercase value, here "android".
 */
package com.yandex.xplat.yandex.pay

enum class ClientPlatform(val value: String) {
    ANDROID("android");


    override fun toString(): String {
        return value
    }
}
