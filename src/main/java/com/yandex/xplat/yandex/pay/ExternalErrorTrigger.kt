/*
 * Names the layer an error is attributed to: the SDK itself, the mobile backend, or diehard.
 */
package com.yandex.xplat.yandex.pay

enum class ExternalErrorTrigger {
    internal_sdk,
    mobile_backend,
    diehard;
}
