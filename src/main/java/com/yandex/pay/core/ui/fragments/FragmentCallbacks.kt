package com.yandex.pay.core.ui.fragments

import com.yandex.pay.core.viewmodels.BindCardViewModel

/** What the card form's host tells it, and when: after its enter animation, the card number gets focus. */
internal interface FragmentCallbacks {
    fun focusCardNumberDelayed()
    fun getViewModelOverride(): BindCardViewModel

    fun onAnimationEnd() {
        if (getViewModelOverride().stateLiveData().value == BindCardViewModel.State.CARD_NUMBER) {
            focusCardNumberDelayed()
        }
    }
}
