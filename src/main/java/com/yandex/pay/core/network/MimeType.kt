/*
 * Pairs each MIME type with its header string; only JSON exists.
 */
package com.yandex.pay.core.network

enum class MimeType(val value: String) {
    APPLICATION_JSON("application/json");
}
