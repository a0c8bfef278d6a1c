/*
 * Maps the public card authentication methods one-to-one onto the cross-platform AuthMethods enum
 * and back, so callers convert at the boundary with toXplat and fromXplat.
 */
package com.yandex.pay.core.data

/**
 * Supported card authentication methods.
 */
public enum class AuthMethod {
    PanOnly,
    CloudToken;

    /**
     * The when has no else branch, so adding a constant stops compilation until it is mapped here.
     */
    internal fun toXplat(): com.yandex.xplat.yandex.pay.AuthMethods {
        return when (this) {
            AuthMethod.PanOnly -> com.yandex.xplat.yandex.pay.AuthMethods.PAN_ONLY
            AuthMethod.CloudToken -> com.yandex.xplat.yandex.pay.AuthMethods.CLOUD_TOKEN
        }
    }

    public companion object {
        internal fun fromXplat(xplat: com.yandex.xplat.yandex.pay.AuthMethods): AuthMethod {
            return when (xplat) {
                com.yandex.xplat.yandex.pay.AuthMethods.PAN_ONLY -> AuthMethod.PanOnly
                com.yandex.xplat.yandex.pay.AuthMethods.CLOUD_TOKEN -> AuthMethod.CloudToken
            }
        }
    }
}
