package com.yandex.pay.core.ui.views.interfaces

import contracts.IBaseView

internal interface IBindCardButtonView : IBaseView<IBindCardButtonView> {

    /**
     * Button states
     */
    enum class State {
        /**
         * Entry order fixes each state's ordinal and the order of values(), so reordering affects
         * any code that depends on either.
         */
        PROGRESS,
        DONE,
        NORMAL,
        ERROR;
    }

    /**
     * Button title
     * @param title must be text of button
     */
    var title: String

    /**
     * Button enabled state
     * @param disabled true - to disable button, false - to enable
     */
    var disabled: Boolean

    /**
     * Button state
     * @param state represents current state of button
     */
    var state: State

    /**
     * Button action
     * @param onClick callback that can be invoked when user press button
     */
    var onClick: () -> Unit
}
