/*
 * Base Android Application that sets up the locale, dependency injection and app-wide services at
 * startup. attachBaseContext builds the persistent storage and locale changer first, so that
 * initKoin can later register those same instances as singletons. onCreate then starts Koin before
 * any other step, because every `by inject()` property resolves lazily from that container.
 * Cookie, logger, WebView and crash-reporter setup run on an IO coroutine scope, while push setup
 * and two Rx subscriptions run on the calling thread. Subclasses supply the app name and may add
 * Koin modules or replace the locale changer.
 */
package ru.dorlabex.pres.common

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration as WorkConfiguration
import androidx.work.WorkManager
import base.baseModules
import com.quatetia.DebugLogTree
import com.quatetia.DebugSettings
import common.commonModules
import components.componentsModules
import config.DefaultRuntimeLocaleChanger
import config.RuntimeLocaleChanger
import config.WebViewSupport
import config.configModules
import data.dataModules
import design.R
import domain.domainModules
import extensions.extensionsModules
import features.featuresModules
import integrations.integrationsModules
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.reactivex.disposables.CompositeDisposable
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localstore.LocalStore
import logging.Logger
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import platform.ContextService
import io.reactivex.plugins.RxJavaPlugins
import push.PushManager
import push.pushModules
import ru.dorlabex.ext.push.PushInteractor
import ru.dorlabex.arch.domain.common.interactors.AppContextHolder
import ru.dorlabex.arch.domain.common.interactors.CommonInteractor
import ru.dorlabex.arch.domain.common.interactors.InteractorsHolder
import ru.dorlabex.ext.pdfreport.pdfReportModules
import screens.screensModules
import services.CookieStorage
import services.CrashReporter
import persistence.PersistentStorage
import services.SignalManager
import services.UserSession
import shared.sharedModules
import storage.PersistentStorageFactory
import tools.toolsModules
import ui.uiModules
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import util.provideStoreDependency
import ru.dorlabex.arch.domain.common.ext.subscribeWithHandlers

abstract class CommonApp : MultiDexApplication(), WorkConfiguration.Provider {

    val crashReporter: CrashReporter by inject()

    val analyticsHolder: UserSession by inject()

    /**
     * Assigned in attachBaseContext; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var persistentStorage: PersistentStorage

    val pushManager: PushManager by inject()

    val interactorsHolder: InteractorsHolder by inject()

    val commonInteractors: CommonInteractor by inject()

    /**
     * Holds the session-sync and state subscriptions made in initMisc.
     */
    val disposables = CompositeDisposable()

    val debugSettings: DebugSettings by inject()

    val cookieStorage: CookieStorage by inject()

    val userSession: UserSession by inject()

    val signalManager: SignalManager by inject()

    /**
     * Work launched here runs off the main thread, in no fixed order relative to other launches or
     * to the rest of onCreate.
     */
    private val appScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    lateinit var runtimeLocaleChanger: RuntimeLocaleChanger

    override fun attachBaseContext(base: Context) {
        // The locale changer is built from this storage, and both must exist before super is
        // called with the wrapped context.
        persistentStorage = PersistentStorageFactory.create(base, getAppName())
        runtimeLocaleChanger = createLocaleChanger(persistentStorage)
        // The wrapped context becomes the application's base context, so resources resolve under
        // the changer's locale.
        super.attachBaseContext(runtimeLocaleChanger.wrapContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the changer apply its locale again after a system configuration change.
        runtimeLocaleChanger.updateLocale(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Must run first, since the later steps read injected properties and call get(), which
        // fail without a started container.
        initKoin()
        initCalligraphy()
        initCookies()
        initLogger()
        initMisc()
    }

    /**
     * Supplies WorkManager's configuration through the Provider interface, logging at every level
     * from verbose up.
     */
    override val workManagerConfiguration: WorkConfiguration
        get() = WorkConfiguration.Builder()
            .setMinimumLoggingLevel(Log.VERBOSE)
            .build()

    /**
     * Subclass modules are appended last to the list passed to startKoin.
     */
    open fun extraModules(): List<Module> = listOf()

    abstract fun getAppName(): String

    open fun createLocaleChanger(persistentStorage: PersistentStorage): RuntimeLocaleChanger =
        DefaultRuntimeLocaleChanger(persistentStorage)

    fun initCalligraphy() {
        val fontPath = getString(R.string.default_font_path)
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(fontPath.ifEmpty { null })
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )
    }

    fun initCookies() {
        appScope.launch {
            // Sets a process-wide CookieManager that accepts all cookies as the default handler
            // for java.net connections.
            val cookieManager = CookieManager().apply {
                setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            }
            CookieHandler.setDefault(cookieManager)
        }
    }

    fun initLogger() {
        appScope.launch {
            val tree = Logger
            tree.plant(Logger.DebugTree())
            // The first access to debugSettings resolves it from Koin, here on an IO thread.
            tree.plant(debugSettings.logTree())
            tree.plant(DebugLogTree)
            debugSettings.initialize()
        }
    }

    fun initMisc() {

        // Both named bindings must be defined in some loaded module, or get throws.
        val debug: Boolean = get(named("debug"))
        val signalingEndpoint: String = get(named("signal"))
        pushManager.initialize(this, debug, signalingEndpoint)
        // The OneSignal app id comes from a string resource in a separate R class.
        get<PushInteractor>().initOneSignal(this, debug, getString(ru.tordalia.lanrano.R.string.onesignal_app_id))

        appScope.launch {
            // Only debug builds that pass the WebView support check enable remote content
            // debugging; the call itself is switched to the main thread.
            if (debug && WebViewSupport.isSupported(this@CommonApp)) {
                withContext(Dispatchers.Main) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
            }
        }

        appScope.launch {
            // Replaces RxJava's default handling of undeliverable errors, which rethrows them,
            // with logging.
            RxJavaPlugins.setErrorHandler { error -> Logger.log(error) }

            crashReporter.initialize(this@CommonApp)
        }

        // Each session update triggers a sync. A failed sync is logged and completed, so the error
        // does not end the outer stream and later updates still sync.
        disposables.add(
            userSession.updates()
                .flatMapCompletable {
                    userSession.session().sync()
                        .doOnError { error -> Logger.log(error) }
                        .onErrorComplete()
                }
                .applySchedulers()
                .subscribeWithHandlers({}, {})
        )

        // connect is called on every emitted active state, including repeated ones; errors are
        // ignored by the empty handler.
        disposables.add(
            commonInteractors.observeState()
                .subscribe(
                    { state ->
                        if (state.isActive()) signalManager.connect()
                    },
                    { }
                )
        )
    }

    fun initKoin() {
        val factorySingleModule = module {
            viewModel { CommonViewModel() }
        }
        val storageModule = module {
            single { LocalStore(get(), provideStoreDependency(this)) }
        }
        val appModule = module {
            // Returns the instances created in attachBaseContext rather than building new ones.
            single<PersistentStorage> { persistentStorage }
            single<RuntimeLocaleChanger> { runtimeLocaleChanger }
        }
        val domainProvidersModule = module {
            single {
                AppContextHolder(get())
            }
            single {
                WorkManager.getInstance(get())
            }
            single {
                ContextService.from(get())
            }
        }
        // The four local modules come first, then the shared module lists, then extraModules().
        val modules = mutableListOf(
            factorySingleModule,
            storageModule,
            appModule,
            domainProvidersModule,
        ).apply {
            addAll(baseModules)
            addAll(sharedModules)
            addAll(configModules)
            addAll(domainModules)
            addAll(dataModules)
            addAll(commonModules)
            addAll(uiModules)
            addAll(screensModules)
            addAll(featuresModules)
            addAll(extensionsModules)
            addAll(integrationsModules)
            addAll(componentsModules)
            addAll(pdfReportModules)
            addAll(toolsModules)
            addAll(pushModules)
            addAll(extraModules())
        }

        // Koin throws if it is started a second time in the same process.
        startKoin {
            androidContext(this@CommonApp)
            modules(modules)
        }
    }
}
