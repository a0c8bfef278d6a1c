/*
 * Defines the screens the router can show, each telling whether it is modal and how to build its
 * fragment. Authorization and GetCards are non-modal, while SelectCard, NewCardNumberBinding and
 * Confirm3DS are modal. Screens that need arguments are classes holding them, and the rest are
 * singleton objects.
 */
package com.yandex.pay.core.navigation

import android.net.Uri
import androidx.fragment.app.Fragment
import com.yandex.pay.core.ui.fragments.AuthorizationFragment
import com.yandex.pay.core.ui.fragments.BindCardFragment
import com.yandex.pay.core.ui.fragments.CardsListFragment
import com.yandex.pay.core.ui.fragments.Confirm3DSFragment
import com.yandex.pay.core.ui.fragments.PaymentFragment

internal sealed interface Screen : NavigationScreen {

    class Authorization(private val startOptions: AuthorizationFragment.StartOptions) : Screen {
        override val isModal: Boolean
            get() = false
        /**
         * The getter returns a new lambda on each read, and each call of that lambda builds a new
         * fragment from the stored start options.
         */
        override val fragmentCreator: () -> Fragment
            get() = {
                AuthorizationFragment.newInstance(startOptions)
            }
    }

    object GetCards : Screen {
        override val isModal: Boolean
            get() = false
        override val fragmentCreator: () -> Fragment
            get() = { PaymentFragment.newInstance() }
    }

    object SelectCard : Screen {
        override val isModal: Boolean
            get() = true
        override val fragmentCreator: () -> Fragment
            get() = { CardsListFragment.newInstance() }
    }

    object NewCardNumberBinding : Screen {
        override val isModal: Boolean
            get() = true
        override val fragmentCreator: () -> Fragment
            get() = { BindCardFragment.newInstance() }
    }

    /**
     * The uri is kept until the fragment is created and is then passed with a fixed false second
     * argument.
     */
    class Confirm3DS(private val uri: Uri) : Screen {
        override val isModal: Boolean
            get() = true
        override val fragmentCreator: () -> Fragment
            get() = {
                Confirm3DSFragment.newInstance(uri, false)
            }
    }
}
