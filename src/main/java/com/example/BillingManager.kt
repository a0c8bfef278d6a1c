package com.example

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.anjlab.android.iab.v3.TransactionDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.model.history.HistoryResponse
import ru.tordalia.lanrano.utils.ReportGenerateService

/** What the older report purchase screen's billing processor tells it. */
interface BillingListener {
    fun onBillingInitialized()
    fun onBillingReleased()
    fun onProductPurchased(productId: String, details: TransactionDetails?)
    fun onBillingError(errorCode: Int, error: Throwable?)
}

/** The store connection of a billing processor: purchases can start once it is ready. */
class BillingConnection(private val processor: BillingProcessor) {
    val isReady: Boolean get() = processor.isInitialized()
}

/**
 * The older screens' store processor (Google Play's in-app billing) over the store's payment system: ready once connected; a
 * product's price is asked for on first use (the listener hears "initialized" again once it is
 * known); a purchase reports its product once the payment system has it bought.
 */
class BillingProcessor(private val repository: PaymentRepository, private val listener: BillingListener) {
    private val disposables = CompositeDisposable()
    private val prices = HashMap<String, String>()

    private var initialized = false

    fun isInitialized(): Boolean = initialized

    init {
        Handler(Looper.getMainLooper()).post {
            initialized = true
            listener.onBillingInitialized()
        }
    }

    fun getPurchaseListingDetails(sku: String): String? {
        if (sku !in prices) {
            prices[sku] = ""
            disposables.add(repository.getPurchaseDetails(sku).observeOn(AndroidSchedulers.mainThread()).subscribe({
                prices[sku] = "${PricePresenter().formatPrice(it.price / 1_000_000.0)} ${it.currency}"
                listener.onBillingInitialized()
            }, { listener.onBillingError(0, it) }))
        }
        return prices[sku]?.takeIf { it.isNotEmpty() }
    }

    fun purchase(activity: Activity, sku: String) {
        disposables.add(repository.purchase(activity as FragmentActivity, sku).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onProductPurchased(it, null) }, { listener.onBillingError(1, it) }))
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    fun release() {
        disposables.clear()
        listener.onBillingReleased()
    }
}

/** Makes the older report purchase screen's billing processor (the store's) and its connection. */
class BillingProcessorFactory {
    fun create(context: Context, listener: BillingListener): BillingProcessor =
        BillingProcessor(GlobalContext.get().get(named("billing:google")), listener)

    fun toConnection(processor: BillingProcessor): Any = BillingConnection(processor)
}

/** The product on sale and its price once the store has told it. */
class PurchaseProduct(val sku: String) {
    var priceText: String? = null

    companion object {
        /** The expert report, sold as the store's report product. */
        @JvmStatic
        fun expertReport() = PurchaseProduct("ru.likemobile.checkauto.report_subscription")
    }
}

/**
 * Sells the expert report on the older purchase screen: the e-mail is checked, the store buys the
 * product, and the bought report is made (ReportGenerateService) for the history's car and opened.
 */
class BillingManager(private val activity: Activity, private val product: PurchaseProduct?) {
    private var connection: BillingConnection? = null
    private var processor: BillingProcessor? = null
    private var historyResponse: HistoryResponse? = null
    private var email: String = ""

    /** The report generation's answer: the PDF it made is opened, or its failure told. */
    val purchaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val result = intent.getParcelableExtra<PdfApi.PdfResult>("resultData")
            if (result == null) {
                AlertDialogManager.showErrorDialog(activity, activity.getString(R.string.expert_report_failed))
                return
            }
            activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(result.getLink()), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }

    fun setConnection(connection: BillingConnection) {
        this.connection = connection
    }

    fun setBillingProcessor(processor: BillingProcessor) {
        this.processor = processor
    }

    fun setHistoryResponse(historyResponse: HistoryResponse?) {
        this.historyResponse = historyResponse
    }

    fun setEmail(email: String) {
        this.email = email.trim()
    }

    fun refreshProducts() {
        val product = product ?: return
        processor?.getPurchaseListingDetails(product.sku)?.let { product.priceText = it }
    }

    fun purchaseReport() {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AlertDialogManager.showErrorDialog(activity, activity.getString(R.string.wrong_email))
            return
        }
        if (product == null || connection?.isReady != true) {
            AlertDialogManager.showErrorDialog(activity, activity.getString(R.string.expert_billing_unavailable))
            return
        }
        processor?.purchase(activity, product.sku)
    }

    /** The bought report is made by the report generation for the history's car and this e-mail. */
    fun handlePurchase(productId: String, details: TransactionDetails?) {
        val vehicle = historyResponse?.requestResult?.vehicle
        if (productId != product?.sku || vehicle == null) return
        activity.startService(Intent(activity, ReportGenerateService::class.java)
            .putExtra("reportData", ReportModels.Request(vehicle.vin, email, historyResponse?.regnum)))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        processor?.handleActivityResult(requestCode, resultCode, data) == true

    fun downloadSample(name: String, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun release() {
        processor?.release()
    }

    companion object {
        @JvmStatic
        fun buildButtonText(context: Context, product: PurchaseProduct?): String =
            product?.priceText?.let { context.getString(R.string.expert_buy_price_btn, it) }
                ?: context.getString(R.string.expert_buy_btn)
    }
}
