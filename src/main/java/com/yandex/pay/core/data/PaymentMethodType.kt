/*
 * Holds the payment method kinds, currently only Card, and converts them to and from the
 * cross-platform PaymentMethodTypes enum.
 */
package com.yandex.pay.core.data

/**
 * Different payment methods
 */
public enum class PaymentMethodType {
    /**
     * User's bank card
     */
    Card;

    internal fun toXplat(): com.yandex.xplat.yandex.pay.PaymentMethodTypes {
        return when (this) {
            PaymentMethodType.Card -> com.yandex.xplat.yandex.pay.PaymentMethodTypes.CARD
        }
    }

    public companion object {
        /**
         * The when has no else branch, so a new PaymentMethodTypes value must be mapped here
         * before this compiles.
         */
        internal fun fromXplat(xplat: com.yandex.xplat.yandex.pay.PaymentMethodTypes): PaymentMethodType {
            return when (xplat) {
                com.yandex.xplat.yandex.pay.PaymentMethodTypes.CARD -> PaymentMethodType.Card
            }
        }
    }
}
