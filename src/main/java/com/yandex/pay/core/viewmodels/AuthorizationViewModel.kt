package com.yandex.pay.core.viewmodels

import android.app.Application
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import authsdk.AuthSdk
import com.yandex.pay.core.actions.ClearCardsAction
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.navigation.Screen
import model.Session
import storage.SessionStore
import stores.Store

/** Signs the user in (or switches the account) with the sign-in SDK, then opens the payment. */
internal class AuthorizationViewModel(
    application: Application,
    private val sessionStore: SessionStore<Session>,
    private val router: Router,
    private val store: Store,
) : BaseViewModel(application) {
    private val loadingState = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingState

    private val launch = MutableLiveData<Unit>()
    val launchRequest: LiveData<Unit> = launch

    fun startAuthorization() {
        loadingState.value = true
        launch.value = Unit
    }

    fun createAuthSdkLauncher(fragment: Fragment): ActivityResultLauncher<Set<String>> =
        fragment.registerForActivityResult(AuthSdk.Contract(selectUser = false), ::onSignIn)

    fun createSelectUserLauncher(fragment: Fragment): ActivityResultLauncher<Set<String>> =
        fragment.registerForActivityResult(AuthSdk.Contract(selectUser = true), ::onSignIn)

    /** A new account replaces the session (and its cards); none signed in: the screen stays; switching cancelled: back to the payment. */
    private fun onSignIn(account: AuthSdk.Account?) {
        loadingState.value = false
        if (account != null) {
            sessionStore.save(Session(account.token, account.uid))
            store.dispatch(ClearCardsAction)
            router.navigateTo(Screen.GetCards)
        } else if (sessionStore.get() != null) {
            router.navigateTo(Screen.GetCards)
        }
    }
}
