package com.yandex.pay.core.ui.views.interfaces

import contracts.IBaseView

internal interface ICheckoutButtonView : IBaseView<ICheckoutButtonView> {

    /**
     * Checkout button states
     */
    enum class State {
        /**
         * Five distinct states; entry order fixes ordinals and values() order, so inserting or
         * reordering entries changes any ordinal-based mapping.
         */
        LOADING,
        CHECKING_OUT,
        CHECKED_OUT,
        NORMAL,
        ERROR;
    }

    /**
     * Button title
     * @param value button title
     */
    var value: String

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
