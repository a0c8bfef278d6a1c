/*
 * Button personalization types, each paired with an uppercase string value.
 */
package com.yandex.pay.core.models.metrica

internal enum class MetricaYPayButtonType(val value: String) {
    NO_PERSONALIZED("PAY"),
    ONLY_CARD("CARD"),
    ONLY_AVATAR("USER"),
    PERSONALIZED("USER_AND_CARD");
}
