package com.example

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.tormenia.models.car_number_pdf.ParametersModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.model.history.HistoryResponse
import ru.tordalia.lanrano.network.CheckAutoClient

/** What the older report purchase screen's billing processor tells it. */
interface BillingListener {
    fun onBillingInitialized()
    fun onBillingReleased()
    fun onProductPurchased(productId: String, details: TransactionDetails?)
    fun onBillingError(errorCode: Int, error: Throwable?)
}

/** The store connection of a billing processor: purchases can start once it is ready. */
class BillingConnection(private val processor: BillingProcessor) {
    val isReady: Boolean get() = processor.isInitialized
}

/** Makes the older report purchase screen's billing processor and its connection. */
class BillingProcessorFactory {
    fun create(context: Context, listener: BillingListener): BillingProcessor =
        BillingProcessor(context, null, object : BillingProcessor.IBillingHandler {
            override fun onProductPurchased(productId: String, details: TransactionDetails?) = listener.onProductPurchased(productId, details)
            override fun onPurchaseHistoryRestored() {}
            override fun onBillingError(errorCode: Int, error: Throwable?) = listener.onBillingError(errorCode, error)
            override fun onBillingInitialized() = listener.onBillingInitialized()
        })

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
 * product, and the bought report is made by the old back end for the history's car and opened on
 * the PDF screen for that e-mail.
 */
class BillingManager(private val activity: Activity, private val product: PurchaseProduct?) {
    private var connection: BillingConnection? = null
    private var processor: BillingProcessor? = null
    private var historyResponse: HistoryResponse? = null
    private var email: String = ""

    /** The report generation's answer: the PDF it made. */
    val purchaseReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.data?.let { activity.startActivity(Intent(Intent.ACTION_VIEW, it)) }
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
        processor?.getPurchaseListingDetails(product.sku)?.let { product.priceText = it.priceText }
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

    fun handlePurchase(productId: String, details: TransactionDetails?) {
        val vehicle = historyResponse?.requestResult?.vehicle
        if (productId != product?.sku || vehicle == null) return
        CheckAutoClient.getInstance().profileService.getPdfId(vehicle.vin, historyResponse?.regnum.orEmpty())
            .enqueue(object : Callback<ParametersModel> {
                override fun onResponse(call: Call<ParametersModel>, response: Response<ParametersModel>) {
                    val pdfId = response.body()?.pdfId
                    if (pdfId.isNullOrEmpty()) {
                        AlertDialogManager.showErrorDialog(activity, activity.getString(R.string.gibdd_error))
                        return
                    }
                    activity.startActivity(Intent().setClassName(activity, "ru.tordalia.lanrano.activity.PdfActivity")
                        .putExtra("pdfId", pdfId).putExtra("email", email))
                }

                override fun onFailure(call: Call<ParametersModel>, t: Throwable) {
                    AlertDialogManager.showErrorDialog(activity, activity.getString(R.string.gibdd_error))
                }
            })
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
