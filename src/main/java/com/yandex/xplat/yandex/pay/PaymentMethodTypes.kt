/*
 * Lists payment method kinds; CARD is the only value.
 */
package com.yandex.xplat.yandex.pay

enum class PaymentMethodTypes {
    CARD,
}
