/*
 * Builds the dependencies that the pay sheet screen and its fragments share. It creates a Router
 * that runs on the main thread and a Store that starts from an empty AppState with payments, user
 * cards, checkout and session middleware. It also creates an AuthComponent that uses the same
 * session store, router and store. Fragments reach this component through the activity that hosts
 * them.
 */
package components

import android.app.Application
import androidx.fragment.app.Fragment
import auth.AuthComponent
import com.yandex.pay.core.data.repository.PaymentRepository
import com.yandex.pay.core.data.repository.UserCardsRepository
import com.yandex.pay.core.di.CoreComponent
import com.yandex.pay.core.di.paymentContext
import com.yandex.pay.core.di.xplatApi
import com.yandex.pay.core.middleware.CheckoutMiddleware
import com.yandex.pay.core.middleware.PaymentsMiddleware
import com.yandex.pay.core.middleware.SessionMiddleware
import com.yandex.pay.core.middleware.UserCardsMiddleware
import com.yandex.pay.core.navigation.Router
import common.MainThreadRunner
import holders.ComponentHolder
import state.AppState
import stores.Store

/** What the pay sheet's screen and fragments share: its store and router (kept across recreation). */
class MainActivityComponent private constructor(core: CoreComponent, application: Application) {
    private val router = Router(MainThreadRunner())
    /**
     * CheckoutMiddleware gets core::xplatApi as a function reference, so the API is taken from
     * core when the middleware calls it, not when the store is built.
     */
    private val store = Store(
        AppState(),
        listOf(
            PaymentsMiddleware(PaymentRepository(core)),
            UserCardsMiddleware(core.paymentContext(), router, UserCardsRepository(core)),
            CheckoutMiddleware(core::xplatApi),
            SessionMiddleware(core.sessionStore, router),
        ),
    )
    private val authComponent = AuthComponent(application, core.sessionStore, router, store)

    internal fun dependencies(): Store = store
    internal fun router(): Router = router
    internal fun authComponent(): AuthComponent = authComponent

    companion object {
        /**
         * The constructor is private, so instances come only from create.
         */
        internal fun create(core: CoreComponent, application: Application) = MainActivityComponent(core, application)
    }
}

/**
 * The casts throw ClassCastException if the host activity is not a ComponentHolder or holds
 * another component. requireActivity throws if the fragment is not attached.
 */
object ComponentsHolder {
    /** The component of the screen that hosts [fragment]. */
    internal fun mainComponent(fragment: Fragment): MainActivityComponent =
        (fragment.requireActivity() as ComponentHolder).getComponent() as MainActivityComponent
}

/**
 * Kotlin's lazy defaults to synchronized mode, so create runs at most once even with concurrent
 * first reads.
 */
fun <T> lazyComponent(create: () -> T): Lazy<T> = lazy(create)
