/*
 * Step values a polling check returns: keep retrying or stop; toString gives the string value.
 */
package com.yandex.xplat.yandex.pay.polling

enum class PollingStep(val value: String) {
    /**
     * Следует продолжать пуллинг
     */
    RETRY("retry"),

    /**
     * Пуллинг завершен
     */
    DONE("done");

    override fun toString(): String {
        return value
    }
}
