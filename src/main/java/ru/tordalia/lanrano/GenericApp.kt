/*
 * Application base that sets up process-wide services in onCreate: fonts, Firestore offline
 * persistence, a shared cookie store, logging trees, an RxJava error handler, push registration,
 * billing streams, a retention analytics event, Custom Tabs warm-up and Koin. The lateinit fields
 * carry no values of their own and must be assigned before onCreate reads them. WorkManager also
 * reads workerFactory through getWorkManagerConfiguration. Stream subscriptions made in onCreate
 * are passed to disposables. History rows and a VIN list reloaded every minute are routed to
 * sendRetentionPush, which uses a stored flag so the analytics event fires once per install.
 */
package ru.tordalia.lanrano

import android.content.Context
import android.util.Log
import androidx.browser.customtabs.CustomTabsClient
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.app.analytics.ActiveScreenCounter
import com.app.analytics.AnalyticsHandler
import com.app.billing.core.BillingService
import com.app.billing.core.BillingTools
import com.app.crash.CrashReporter
import com.app.data.vin.VinItem
import com.app.prefs.Prefs
import com.app.vindb.VinDBDataSource
import com.tormenia.database.HistoryDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.logging.CrashlyticsTree
import com.onesignal.OneSignal
import com.shared.subscription.SubscriptionState
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.app.common.res.R
import ru.app.common.work.AppWorkerFactory
import timber.log.Timber

abstract class GenericApp : f.a.c_2(), Configuration.Provider {

    /**
     * WorkManager asks for this when it initializes on demand, so workerFactory must already be
     * set or the lateinit read throws UninitializedPropertyAccessException.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(Log.VERBOSE)
            .build()
    }

    lateinit var workerFactory: AppWorkerFactory

    lateinit var historyDatabase: HistoryDatabase

    lateinit var prefs: Prefs

    lateinit var analyticsHandler: AnalyticsHandler

    lateinit var vinDBDataSource: VinDBDataSource

    lateinit var billingTools: BillingTools

    lateinit var customBillingService: BillingService

    lateinit var dataHelper: CrashReporter

    lateinit var activeScreenCounter: ActiveScreenCounter

    /**
     * Receives the billing and VIN subscriptions created in onCreate.
     */
    private val disposables = CompositeDisposable()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super so the base context is attached; on API 21 and above MultiDex.install
        // does nothing.
        MultiDex.install(this)
    }

    /**
     * Called from onCreate after initLibraries, so Timber trees are planted but the RxJava error
     * handler is not yet set.
     */
    fun onInitHook() {

    }

    override fun onCreate() {
        super.onCreate()

        // An empty font resource is turned into null, which leaves Calligraphy without a default
        // font path instead of a blank one.
        val defaultFont = getString(R.string.default_font)
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(if (defaultFont.isEmpty()) null else defaultFont)
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )

        // Firestore settings must be applied before the instance is used for anything else,
        // otherwise Firestore throws IllegalStateException, so this runs early in onCreate.
        val settings = FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build()
        FirebaseFirestore.getInstance()
            .setFirestoreSettings(settings)

        val cookieManager = CookieManager()
        // ACCEPT_ALL stores cookies from any origin in one process-wide store used by java.net
        // HTTP connections.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        CookieHandler.setDefault(cookieManager)

        initLibraries()

        onInitHook()

        // Without a handler, RxJava sends errors that cannot be delivered to the thread's uncaught
        // exception handler, which crashes the app; here they are only logged.
        RxJavaPlugins.setErrorHandler {
            logError(it)
        }

        OneSignal.q1(this)
            .a(OneSignal.OSInFocusDisplayOption.Notification)
            .c(false)
            .b()

        val oneSignalListener = OneSignal.v { userId, registrationId ->
            logOneSignalRegistration(userId, registrationId)
        }

        OneSignal.g1("app", packageName)

        disposables.c(customBillingService
            .purchaseEvents()
            .subscribe({
                    logPurchaseEvent(it)
                },
                { onPurchaseError(it) })
        )

        disposables.c(customBillingService
            .subscriptionUpdates()
            .E0(Unit)
            .subscribe({
                    onSubscriptionEvent(it)
                },
                { onSubscriptionError(it) })
        )

        // Both the history DAO stream and observeVins are passed in, so the subscriber gets a List
        // even when only one source has rows.
        disposables.c(
            Observable
                .w0(historyDatabase.getCynoRiaDao()
                    .observeAll(), observeVins())
                .subscribe({
                        sendRetentionPush(it)
                    },
                    { onVinsError(it) })
        )

        // The boolean result is ignored; if Chrome is absent no connection is made and no warm-up
        // happens.
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome", ChromeServiceConnection())
        activeScreenCounter.register(this)

        // single makes Koin compute SubscriptionState once, on first request, from
        // billingTools.hasSubscription(), and reuse it afterward.
        val updateModule: Module = module {
            single<SubscriptionState> {
                SubscriptionState(
                    billingTools.hasSubscription()
                )
            }
        }

        // Koin starts last, so nothing earlier in onCreate can resolve SubscriptionState; a second
        // startKoin call in the same process throws.
        startKoin {
            androidContext(this@GenericApp)
            modules(updateModule)
        }
    }

    /**
     * Each call opens the database, copies all VINs and closes it again. It runs on the interval's
     * computation-scheduler thread, not the main thread.
     */
    private fun loadVins(tick: Long): ObservableSource<out List<VinItem>> {
        vinDBDataSource.open()
        val list: ArrayList<VinItem> = vinDBDataSource.allVins
        vinDBDataSource.close()
        return Observable.just(list)
    }

    // Reloads all stored VINs once a minute
    fun observeVins(): Observable<out List<VinItem>> {
        // interval first emits after one minute, not at subscription, so VIN lists arrive at about
        // 1, 2, 3 minutes after start.
        return Observable.interval(1L, TimeUnit.MINUTES)
            .flatMap { loadVins(it) }
    }

    private fun onVinsError(error: Throwable?) {
        logError(error)
    }

    /**
     * Example: a first non-empty list sets "retention2_send" to true and logs the event. Any later
     * list, empty or not, is skipped, and an empty list never triggers it.
     */
    private fun sendRetentionPush(list: List<*>) {
        val retentionPushSend = prefs.rx
            .getBoolean("retention2_send")
        if (!retentionPushSend.get() && list.isNotEmpty()) {
            retentionPushSend.set(true)
            analyticsHandler.logEvent("retention_push_day2_send")
        }
    }

    private fun onSubscriptionError(error: Throwable?) {

    }

    private fun onSubscriptionEvent(event: Any?) {

    }

    private fun onPurchaseError(error: Throwable?) {

    }

    private fun logPurchaseEvent(event: Any?) {
        Timber.a("Purchase event $event")
    }

    private fun logOneSignalRegistration(userId: String?, registrationId: String?) {
        Timber.a("OneSignal: userId: $userId registration: $registrationId")
    }

    private fun logError(error: Throwable?) {
        Timber.d(error)
    }

    private fun initLibraries() {
        l.a.a.a.a.a(this)
        // Both trees get every Timber call, whatever the build type.
        Timber.plant(Timber.DebugTree())
        Timber.plant(CrashlyticsTree)
    }

}
