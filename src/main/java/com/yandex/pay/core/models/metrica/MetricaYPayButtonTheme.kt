/*
 * Theme options, each paired with its lowercase string value.
 */
package com.yandex.pay.core.models.metrica

internal enum class MetricaYPayButtonTheme(val value: String) {
    LIGHT("light"),
    DARK("dark");
}
