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
    fun setValue(value: String)

    /**
     * Button enabled state
     * @param disabled true - to disable button, false - to enable
     */
    fun setDisabled(disabled: Boolean)

    /**
     * Button state
     * @param state represents current state of button
     */
    fun setState(state: State)

    /**
     * Button action
     * @param onClick callback that can be invoked when user press button
     */
    fun setOnClick(onClick: () -> Unit)
}
