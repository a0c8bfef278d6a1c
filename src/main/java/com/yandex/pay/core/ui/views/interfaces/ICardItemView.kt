package com.yandex.pay.core.ui.views.interfaces

import androidx.annotation.DrawableRes
import contracts.IBaseView

internal interface ICardItemView : IBaseView<ICardItemView> {

    /**
     * @property None Нет иконки
     * @property Disclosure Иконка шеврона
     * @property Checkmark Иконка чекбокса
     */
    enum class AccessoryType {
        /**
         * None shows no accessory icon; entry order fixes ordinals and values() order, so
         * reordering changes anything that relies on them.
         */
        None,
        Disclosure,
        Checkmark;
    }

    /**
     * Осноновной текст
     */
    var title: String

    /**
     * Вспомогательный текст
     */
    var subtitle: String

    /**
     * Иконка
     */
    @get:DrawableRes
    var image: Int?

    /**
     * Тип иконки
     */
    var accessoryType: AccessoryType

    /**
     * Флаг для отображения загрузки
     */
    var loading: Boolean

    /**
     * Кллбек нажатия
     */
    var onClick: () -> Unit
}
