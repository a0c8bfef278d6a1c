package com.yandex.pay.core.ui.views.ypaybutton

/** How large the pay button is drawn. */
enum class YandexPayButtonSizeRange {
    SMALL,
    MEDIUM,
    LARGE,
}
