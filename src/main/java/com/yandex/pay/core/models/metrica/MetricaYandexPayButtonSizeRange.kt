/*
 * Button size buckets, each paired with a lowercase string value.
 */
package com.yandex.pay.core.models.metrica

internal enum class MetricaYandexPayButtonSizeRange(val value: String) {
    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");
}
