/*
 * Drives the expert purchase screen. It fetches the subscription's price and whether any of four
 * plans is active from the store repository, tracks the scroll position, and after each change
 * picks one of three buttons in render. init must run first: it sets the view, creates the billing
 * processor and starts the price request. Results arrive through Rx on the main thread. Errors are
 * ignored, so the previous state stays (not subscribed, price 0). A completed purchase logs an
 * event and asks for the state again, so the button turns into the report button.
 */
package com.example

import android.app.Activity
import android.content.Intent
import billing.BillingTools
import com.anjlab.android.iab.v3.TransactionDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.tordalia.lanrano.model.history.HistoryResponse

/** What the expert purchase screen shows for its presenter. */
interface ExpertReportView {
    fun showHistory(status: HistoryResponse?)
    fun onSubscriptionStatus(isSubscriptionAvailable: Boolean)
    fun showScrollButton()
    fun showSubscriptionButton(price: Int)
    fun showReportButton()
    fun showPaymentTypesDialog()
}

/**
 * The expert purchase screen's state: the report subscription (bought through the store; the
 * report is only asked for while it is active), its month price, and the bottom button by the
 * scroll position: "to the offer" above it, "subscribe" at the bottom, "get the report" once
 * subscribed.
 */
class ExpertReportPresenter(private val analytics: AnalyticsInteractor) : ScrollCheckListener, BillingListener {
    /**
     * The store is resolved from Koin by the "billing:google" qualifier when the presenter is
     * built, so the Koin container must already be started by then.
     */
    private val store: PaymentRepository = GlobalContext.get().get(named("billing:google"))
    private val tools: BillingTools = GlobalContext.get().get()
    private val disposables = CompositeDisposable()
    private var view: ExpertReportView? = null
    private var screenHelper: BaseActivity? = null
    private var billingProcessor: BillingProcessor? = null
    /**
     * These three fields are everything render reads.
     */
    private var subscribed = false
    private var atBottom = false
    private var price = 0

    fun init(view: ExpertReportView) {
        this.view = view
        // The presenter passes itself as the listener, so purchase results come back to
        // onProductPurchased.
        billingProcessor = BillingProcessor(store, this)
        // The price is divided by 1_000_000 and truncated: for example, 299_990_000 becomes 299.
        // If the request fails, price stays 0.
        disposables.add(store.getSubscriptionDetails(tools.subscriptionId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ price = (it.price / 1_000_000).toInt(); render() }, { }))
    }

    /**
     * Replaces only the view and does not re-render, so a reattached view shows nothing new until
     * the next state change.
     */
    fun attachView(view: ExpertReportView) {
        this.view = view
    }

    fun attachScreenHelper(screenHelper: BaseActivity) {
        this.screenHelper = screenHelper
    }

    fun updateState() {
        // All four plan ids (month and six-month, regular and promo) go to the store in one query.
        disposables.add(store.isActive(plans()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ subscribed = it; render() }, { }))
    }

    fun setHistory(status: HistoryResponse) {
        view?.showHistory(status)
    }

    fun onGetReportClick() {
        // Reports the cached flag, which may be stale until the latest updateState answer has
        // arrived.
        view?.onSubscriptionStatus(subscribed)
    }

    /** Starts the month subscription's purchase; false when the store is not ready. */
    fun subscribe(activity: Activity): Boolean {
        // Returns false both when init has not run (null processor) and when the processor is not
        // ready yet. The analytics event is logged only when a purchase actually starts.
        val processor = billingProcessor?.takeIf { it.isInitialized() } ?: return false
        analytics.logEvent("expert_subscribe_start")
        processor.purchase(activity, getSubscriptionId(false))
        return true
    }

    /** The sale's offer: the promo subscription. */
    fun purchaseSale(activity: Activity) {
        // Does nothing when init has not run; unlike subscribe, it returns nothing and logs no
        // event.
        billingProcessor?.purchase(activity, getSubscriptionId(true))
    }

    fun getBillingProcessor(): BillingProcessor? = billingProcessor

    fun getSubscriptionId(sale: Boolean): String = if (sale) tools.promoSubscription else tools.subscriptionId

    /**
     * Comparing with true turns a null processor into false, so the caller treats the result as
     * not handled.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        billingProcessor?.handleActivityResult(requestCode, resultCode, data) == true

    fun release() {
        // clear() disposes the running requests but keeps the container usable, so a later init
        // can add to it again.
        disposables.clear()
        billingProcessor?.release()
        view = null
        screenHelper = null
    }

    private fun plans() = listOf(tools.subscriptionId, tools.subscriptionId6m, tools.promoSubscription, tools.promoSubscription6m)

    private fun render() {
        // Before init or after release there is no view, so nothing is drawn, though the fields
        // are still updated.
        val view = view ?: return
        // The order sets the precedence: when the user is subscribed and also scrolled to the
        // bottom, the report button wins.
        when {
            subscribed -> view.showReportButton()
            atBottom -> view.showSubscriptionButton(price)
            else -> view.showScrollButton()
        }
    }

    override fun onScrollTop() = onScrolled(false)

    override fun onScrollMiddle() = onScrolled(false)

    override fun onScrollBottom() = onScrolled(true)

    /**
     * Top and middle both map to false, so a scroll from top to middle causes no re-render; only
     * crossing the bottom boundary does.
     */
    private fun onScrolled(bottom: Boolean) {
        if (bottom != atBottom) {
            atBottom = bottom
            render()
        }
    }

    override fun onBillingInitialized() {}

    override fun onBillingReleased() {}

    override fun onProductPurchased(productId: String, details: TransactionDetails?) {
        analytics.logEvent("expert_subscribe_success")
        // The state is asked again rather than setting subscribed directly, so the button follows
        // what the store reports.
        updateState()
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {}
}
