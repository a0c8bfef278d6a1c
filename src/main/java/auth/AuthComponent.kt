/*
 * Holds what the sign-in view model needs and builds it on request. A Throwable extension reports
 * a rejected authorization: code 401 on APIError, or an authorization kind or code 401 on
 * ExternalConvertibleError. It returns false for any other error.
 */
package auth

import android.app.Application
import com.yandex.pay.core.navigation.Router
import com.yandex.pay.core.viewmodels.AuthorizationViewModel
import com.yandex.xplat.yandex.pay.APIError
import com.yandex.xplat.yandex.pay.ExternalConvertibleError
import com.yandex.xplat.yandex.pay.ExternalErrorKind
import model.Session
import storage.SessionStore
import stores.Store

/** What the sign-in screen needs. */
internal class AuthComponent(
    private val application: Application,
    private val sessionStore: SessionStore<Session>,
    private val router: Router,
    private val store: Store,
) {
    /**
     * Builds a new view model on each call; nothing is cached.
     */
    fun viewModel() = AuthorizationViewModel(application, sessionStore, router, store)
}

/** The back end did not accept the user's authorization. */
fun Throwable.isUnauthorized(): Boolean = when (this) {
    is APIError -> code == 401
    is ExternalConvertibleError -> kind == ExternalErrorKind.authorization || code == 401
    else -> false
}
