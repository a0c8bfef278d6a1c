/*
 * Enumerates the two authentication methods, PAN_ONLY and CLOUD_TOKEN.
 */
package com.yandex.xplat.yandex.pay

enum class AuthMethods {

    PAN_ONLY,

    CLOUD_TOKEN
}
