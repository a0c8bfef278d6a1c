/*
 * Two request encoding kinds, URL and JSON, as enum constants.
 */
package com.yandex.xplat.common

enum class RequestEncodingKind {
    URL,
    JSON
}
