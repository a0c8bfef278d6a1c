/*
 * Sells subscriptions through a custom payment flow when an allowed-check passes, and otherwise
 * hands each call to a fallback PaymentRepository. Server subscription state is fetched into
 * persistent storage as JSON, under one shared key and under a key per user email. Readers observe
 * those keys and turn them into PurchaseState values. Activity checks OR those values with the
 * fallback's answer. A finished payment sends a purchase event on the bus and on a subject, and it
 * also asks for a fresh server check. Purchase events and refresh signals link the write side to
 * the read side.
 */
package com.tormenia.platform

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import billing.BillingTools
import billing.PurchaseCompleted
import billing.SubscriptionInfo
import com.tormenia.api.ru.RuApiService
import com.tormenia.models.SubscriptionInfoEntity
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import logging.Logger
import model.ProductDetails
import startinfo.CloudPriceConfig
import repository.AuthRepository
import core.BillingStorage
import repository.CacheRepository
import core.DeviceIdProvider
import repository.PaymentRepository
import persistence.PersistentStorage
import core.RxBus
import core.SharedRxService
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.subscribeWithHandlers
import ru.dorlabex.arch.domain.common.interactors.AllowedInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor

/**
 * Most overrides ask isQuasaViaAllowed() on every call, so the path chosen can change while the
 * app runs. isActive, observeActive and purchaseEvents always merge in fallback results.
 */
class CloudPaymentRepository(
    ctx: Context,
    private val deviceIdProvider: DeviceIdProvider,
    private val billingTools: BillingTools,
    private val apiService: RuApiService,
    private val authRepository: AuthRepository,
    private val rxBus: RxBus,
    private val sharedRxService: SharedRxService,
    private val fallback: PaymentRepository,
    private val cacheRepository: CacheRepository,
    private val gson: Gson,
    private val prefs: BillingStorage,
    private val persistentStorage: PersistentStorage,
    private val customAllowedInteractor: AllowedInteractor,
    private val analyticsInteractor: AnalyticsInteractor,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val debug: Boolean,
    private val appLauncherCounter: Preferences,
): PaymentRepository {
    /**
     * Refresh signals carry a timestamp, which the pipeline in init only logs. purchaseEvents,
     * sendPurchaseCompleted and startWith(0L) push into it.
     */
    private val purchaseRefreshSubject: PublishSubject<Long> = PublishSubject.create()
    /**
     * Carries only this class's own PurchaseCompleted events. observeActive restarts on each one,
     * and purchaseEvents merges them with the fallback's events.
     */
    private val purchaseEventsSubject: PublishSubject<Any> = PublishSubject.create()

    init {
        // The polling pipeline is set up only when the process name equals the package name, so
        // other processes of the app never start server checks.
        if (Application.getProcessName() == ctx.packageName) {
            // startWith(0L) starts a check at once. throttleLast keeps only the newest signal in
            // each 2-second window, so five signals in one second cause one check.
            purchaseRefreshSubject
                .startWith(0L)
                .throttleLast(2, TimeUnit.SECONDS)
                .flatMapSingle {
                    Logger.log("puchaseRefreshSubject $it")
                    apiService.checkSubscription()
                        .doOnSuccess { entity ->
                            Logger.log("ae_sub_check save subscription info $entity")
                            // This key is the one getRemoteSubscribed observes, so every saved
                            // response reaches isActive, observeActive and getSubscriptionInfo.
                            persistentStorage.string("pref:billing-cloudpayment", "").set(gson.toJson(entity))
                        }
                }
                .ignoreElements().subscribeWithHandlers({}, {})
        }
    }

    override fun restore(): Completable = refresh()

    /**
     * Both subscription ids go through isActive, which ORs the fallback and the stored server
     * state; the boolean is then written to prefs.
     */
    override fun refresh(): Completable =
        isActive(listOf(billingTools.subscriptionId, billingTools.subscriptionId6m)).doOnSuccess {
            prefs.setSubscribed(it)
        }
            .ignoreElement()

    override fun getManagementUrl(): String = "https://my.quasavia.ru/"

    override fun authCheck(
        activity: FragmentActivity
    ): Single<SubscriptionInfoEntity> {
        // Authorization must succeed before the event is logged and the per-email entry is read.
        // With no email, the lookup key ends in an empty suffix.
        return authRepository.authorize(activity)
            .flatMap {
                analyticsInteractor.logEvent("p_system_acc_enter")
                remoteSub(it.user?.email ?: "")
                    .firstOrError()
            }
            .doOnSuccess {
                // Only an unexpired entry with code 200 counts. It is announced as a purchase with
                // an empty plan of price 0, so the sku sent is just "_quasavia".
                if (it.expirationTime > System.currentTimeMillis() && it.code == 200) {
                    sendPurchaseCompleted(LanmenoWarningData(0, "", "", ""), "")
                }
            }
    }

    override fun purchase(
        activity: FragmentActivity,
        sku: String,
    ): Single<String> {
        // The item paid for is fixed here: amount 49 with sku "kartoteka". The sku argument is not
        // used. The payment is created before ProxyActivity starts, and its result is awaited
        // afterwards.
        val purchase = sharedRxService.startPayment(LanmenoWarningData(49, "kartoteka", "", billingTools.kartotekaDescription))
        activity.startActivityForResult(Intent(activity, ProxyActivity::class.java), 1000)
        return purchase.result()
            .flatMap {
                when (it) {
                    is LanmenoMode -> {
                        // With FLAG_ACTIVITY_REORDER_TO_FRONT, the caller's existing activity is
                        // brought back to the front instead of a new instance being created.
                        val intent = Intent(activity, activity.javaClass)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        activity.startActivity(intent)
                        Single.just(it.transactionId)
                    }
                    is PurchaseFailed -> Single.error(NullPointerException())
                    else -> Single.never()
                }
            }
    }

    /**
     * All four counters are read anew on each call and sent as strings.
     */
    override fun getAnalyticsParams(): Map<String, String> {
        return if (isQuasaViaAllowed()) {
            mapOf(
                "state" to "quasavia",
                "session_count" to appLauncherCounter.sessionNumber().toString(),
                "vin_search_count" to appLauncherCounter.getVinSearchCount().toString(),
                "grz_search_count" to appLauncherCounter.getGrzSearchCount().toString(),
                "report_view_count" to appLauncherCounter.getReportViewCount().toString()
            )
        } else {
            fallback.getAnalyticsParams()
        }
    }

    /**
     * Each month sku maps to monthPlan here. Any unknown sku, not only the half-year one, gets
     * halfYearPlan.
     */
    override fun getSubscriptionDetails(sub: String): Single<out ProductDetails> {
        return if (isQuasaViaAllowed()) {
            when (sub) {
                billingTools.monthSku, billingTools.alternativeMonthSku -> Single.just(monthPlan())
                billingTools.weekSku -> Single.just(weekPlan())
                else -> Single.just(halfYearPlan())
            }
        } else {
            fallback.getSubscriptionDetails(sub)
        }
    }

    /**
     * zip pairs the first web state with the first stored state, and firstOrError keeps that pair.
     * For example, an inactive web state and an active stored state return the stored one.
     */
    override fun getSubscriptionInfo(key: String): Single<out SubscriptionInfo> {
        return Observable
            .zip(
                getWebSubscription(), getRemoteSubscribed()
            ) { web: PurchaseState, remote: PurchaseState ->
                // the web subscription wins when both are active
                if (web.isActive) web else if (remote.isActive) remote else PurchaseState(null)
            }
            .firstOrError()
    }

    /**
     * This always fails with IllegalAccessError, whichever path is allowed.
     */
    override fun getPurchaseDetails(kartotekaSmall: String): Single<out ProductDetails> {
        return Single.error(IllegalAccessError())
    }

    override fun getPaymentSystem(): String = if (isQuasaViaAllowed()) "quasavia" else fallback.getPaymentSystem()

    override fun subscribe(
        activity: FragmentActivity,
        subscriptionID: String,
    ): Completable {
        return if (isQuasaViaAllowed()) {
            // The random id becomes the orderId of the PurchaseCompleted event after success.
            val uuid = UUID.randomUUID().toString()
            // Unlike getSubscriptionDetails, the alternative month sku gets its own plan and
            // description here.
            val selectedItem = when (subscriptionID) {
                billingTools.monthSku -> monthPlan()
                billingTools.alternativeMonthSku -> alternativeMonthPlan()
                billingTools.weekSku -> weekPlan()
                else -> halfYearPlan()
            }

            analyticsInteractor.logEvent("p_system_bankdata_enter")
            val purchase = sharedRxService.startPayment(selectedItem)
            activity.startActivityForResult(Intent(activity, ProxyActivity::class.java), 1000)
            purchase.result()
                .doOnSuccess {
                    // Only a LanmenoMode result brings the activity back and sends the event. Any
                    // other successful result completes silently.
                    if (it is LanmenoMode) {
                        val intent = Intent(activity, activity.javaClass)
                        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        activity.startActivity(intent)
                        when {
                            // Plans are rebuilt from prefs and compared to pick the event name.
                            // Anything that equals neither the month nor the week plan is logged
                            // as "p_system_success_6m".
                            selectedItem == monthPlan() -> analyticsInteractor.logEvent("p_system_success_1m")
                            selectedItem == weekPlan() -> analyticsInteractor.logEvent("p_system_success_1w")
                            else -> analyticsInteractor.logEvent("p_system_success_6m")
                        }
                        sendPurchaseCompleted(selectedItem, uuid)
                    }
                }
                .doOnError {
                    // On error, the matching plan's sku and amount go to tracking, with currency
                    // "RUB".
                    when {
                        selectedItem == monthPlan() -> extAnalyticsInteractor.trackPurchaseError(monthPlan().sku, monthPlan().amount.toDouble(), "RUB")
                        selectedItem == weekPlan() -> extAnalyticsInteractor.trackPurchaseError(weekPlan().sku, weekPlan().amount.toDouble(), "RUB")
                        else -> extAnalyticsInteractor.trackPurchaseError(halfYearPlan().sku, halfYearPlan().amount.toDouble(), "RUB")
                    }
                }
                .ignoreElement()

        } else {
            fallback.subscribe(activity, subscriptionID)
        }
    }

    override fun isCustomBilling(): Boolean = isQuasaViaAllowed()

    override fun isActive(proKeys: List<String>): Single<Boolean> {
        // A fallback error counts as inactive. zip and firstOrError take the first pair: fallback
        // false and API true give true.
        val firstEs = fallback.isActive(proKeys).onErrorReturnItem(false).toObservable()
        val secondEs = isApiSubscribed()
        return Observable
            .zip(firstEs, secondEs) { e1: Boolean, e2: Boolean -> e1 || e2 }
            .firstOrError()
    }

    override fun observeActive(proKeys: List<String>): Observable<Map<String, Boolean>> =
        purchaseEventsSubject
            .startWith(Unit)
            .switchMap {
                // On error the old map is used, but it is always called with emptyMap(), so on
                // failure every key becomes false.
                val fromApi: (Map<String, Boolean>) -> Observable<Map<String, Boolean>> = { old ->
                    isApiSubscribed()
                        .map { subscribed -> proKeys.associateWith { subscribed } }
                        .onErrorReturn { error ->
                            Logger.log(error)
                            proKeys.associateWith { old[it] ?: false }
                        }
                }
                // Each key is true if either source marks it. For keys [a, b], fallback {a: true}
                // and API false give {a: true, b: false}. A fallback error acts as an empty map.
                Observable
                    .combineLatest(
                        fallback.observeActive(proKeys).onErrorReturn { emptyMap() },
                        fromApi(emptyMap())
                    ) { fallbackMap: Map<String, Boolean>, api: Map<String, Boolean> ->
                        proKeys.associateWith { (fallbackMap[it] ?: false) || (api[it] ?: false) }
                    }
            }

    /**
     * The week price is index 0 of getWeekPrices(). An empty list falls back to the configured
     * week price.
     */
    fun weekPlan() : LanmenoWarningData {
        return LanmenoWarningData(
            prefs.getWeekPrices().getOrElse(0) {
                CloudPriceConfig().weekPrice
            },
            billingTools.weekSku,
            "1",
            billingTools.monthDescription
        )
    }

    /**
     * doOnEach fires on every notification from either source, errors and completion included, and
     * each one sends a refresh signal.
     */
    override fun purchaseEvents(): Observable<Any> {
        val compositeDisposable = CompositeDisposable()
        return purchaseEventsSubject
            .mergeWith(fallback.purchaseEvents())
            .doOnEach {
                purchaseRefreshSubject.onNext(System.currentTimeMillis())
            }
            .doOnDispose {
                compositeDisposable.dispose()
            }
    }

    /**
     * The key depends on the email. Content that throws while parsing becomes
     * SubscriptionInfoEntity(0).
     */
    private fun remoteSub(email: String): Observable<SubscriptionInfoEntity> {
        return persistentStorage.string("pref:billing-$email", "")
            .observe().map { content ->
                runCatching {
                    gson.fromJson(content, SubscriptionInfoEntity::class.java)
                }.getOrElse { SubscriptionInfoEntity(0) }
            }
    }

    private fun sendPurchaseCompleted(plan: LanmenoWarningData, orderId: String) {
        // The cached "remote:billing" entries for this device are deleted first. Events are sent
        // only after that deletion completes. If it fails, the empty error handler drops the
        // announcement.
        Completable.fromAction {
            cacheRepository.deleteEntries(deviceIdProvider.deviceId(), "remote:billing")
        }
            .applySchedulers()
            .subscribeWithHandlers({
                Logger.log("Sending purchase completed")
                // The same sku with the "_quasavia" suffix goes both to the global bus and to this
                // class's subject.
                rxBus.send(PurchaseCompleted(PurchaseEvent(plan.sku + "_quasavia", plan.description, orderId)))
                purchaseEventsSubject.onNext(PurchaseCompleted(PurchaseEvent(plan.sku + "_quasavia", plan.description, orderId)))
                // The server is asked for the subscription again, also while nothing subscribes to purchaseEvents
                purchaseRefreshSubject.onNext(System.currentTimeMillis())
            }, {})
    }

    private fun getWebSubscription(): Observable<PurchaseState> {
        // The auth state is read once, when the method is called. Without an email it emits a
        // single inactive state.
        val user = authRepository.getAuthState().user
        return if (user?.email.isNullOrEmpty()) {
            Observable.just(PurchaseState(null))
        } else {
            remoteSub(user?.email!!)
                .map {
                    it.toPurchaseState()
                }
        }
    }

    private fun getRemoteSubscribed(): Observable<PurchaseState> {
        return persistentStorage.string("pref:billing-cloudpayment", "")
            .observe().map {
                Logger.log("billing-cloud payments $it")
                // Parse errors are logged and then replaced with SubscriptionInfoEntity(0), so the
                // stream keeps emitting.
                val result = runCatching {
                    gson.fromJson(it, SubscriptionInfoEntity::class.java)
                }
                result.exceptionOrNull()?.let { error -> Logger.log(error) }
                result.getOrNull() ?: SubscriptionInfoEntity(0)
            }
            .map {
                it.toPurchaseState()
            }
    }

    private fun isApiSubscribed(): Observable<Boolean> {
        val user = authRepository.getAuthState().user
        // Without an email, only the shared stored entry counts. With one, either the shared entry
        // or the email entry counts, and errors become false.
        return when (user?.email.isNullOrEmpty()) {
            true -> getRemoteSubscribed()
                .map {
                    it.isActive
                }
                .onErrorReturn {
                    Logger.log(it)
                    false
                }
            else -> Observable.zip(
                getRemoteSubscribed(), getWebSubscription()
            ) { remote: PurchaseState, web: PurchaseState -> remote.isActive || web.isActive }
                .onErrorReturn {
                    Logger.log(it)
                    false
                }
        }
    }

    private fun isQuasaViaAllowed(): Boolean = customAllowedInteractor.isAllowed()

    private fun monthPlan(): LanmenoWarningData {
        return LanmenoWarningData(
            prefs.getPrices().getOrElse(0) {
                CloudPriceConfig().monthPrice
            },
            billingTools.monthSku,
            "1",
            billingTools.monthDescription
        )
    }

    private fun alternativeMonthPlan(): LanmenoWarningData {
        return LanmenoWarningData(
            prefs.getPrices().getOrElse(0) {
                CloudPriceConfig().monthPrice
            },
            billingTools.alternativeMonthSku,
            "1",
            billingTools.alternativeMonthDescription
        )
    }

    private fun halfYearPlan(): LanmenoWarningData {
        return LanmenoWarningData(
            prefs.getPrices().getOrElse(1) {
                CloudPriceConfig().halfYearPrice
            },
            billingTools.halfYearSku,
            "6",
            billingTools.halfYearDescription
        )
    }

    companion object {
        val fiveMinutesMillis: Long = TimeUnit.MINUTES.toMillis(5L)
    }
}
