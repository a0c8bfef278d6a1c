package ru.dorlabex.pres.linksearch

import android.os.Bundle
import android.view.View
import billing.BillingTools
import billing.BillingErrorDisplayer
import model.ProductPrice
import com.tormenia.dialogs.GenericBottomSheetDialog
import com.tormenia.pres.linksearch.R
import com.tormenia.pres.linksearch.databinding.DialogSearchLinkBuyBinding
import io.reactivex.Single
import org.koin.android.ext.android.inject
import repository.PaymentRepository
import ru.dorlabex.arch.domain.common.ext.applySchedulers
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.ext.setOnThrottledClickListener
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.BillingProductPriceService
import ru.dorlabex.arch.domain.common.presenters.PricePresenter

/**
 * Bottom-sheet paywall offering a monthly subscription and a one-time forever purchase, which
 * closes itself once the payment repository reports a purchase.
 */
class SearchlinkBuyDialog : GenericBottomSheetDialog() {

    /**
     * Shows billing errors on the activity; when price loading fails it is also given a callback
     * that closes the dialog.
     */
    private val presenter by inject<BillingErrorDisplayer>()
    private val billingPriceService by inject<BillingProductPriceService>()
    private val paymentManager by inject<PaymentRepository>()
    /**
     * Provides the monthly and forever products, used both for the price lookups and for the
     * purchase calls.
     */
    private val productSource by inject<BillingTools>()
    private val analytics by inject<AnalyticsInteractor>()
    private val priceFormatter by inject<PricePresenter>()

    override val layoutId: Int get() = R.layout.dialog_search_link_buy

    override fun initView(view: View) {
        // The purchase-event subscription after this line closes the dialog on any purchase,
        // including one started from these buttons, and ignores errors from that stream.
        val binding = DialogSearchLinkBuyBinding.bind(view)
        disposables.add(
            paymentManager.purchaseEvents().applySchedulers().subscribe({ dismissAllowingStateLoss() }, {})
        )
        // Buttons stay hidden until the prices are loaded
        binding.forever.visibility = View.INVISIBLE
        binding.oneMonth.visibility = View.INVISIBLE

        // Single.zip builds the labels only after both prices arrive, so the two buttons appear
        // together; a failure of either request goes to the error handler, which shows the billing
        // error and closes the dialog.
        Single.zip(
            billingPriceService
                .getSubscriptionListingDetails(productSource.monthly),
            billingPriceService.getPurchaseProductPrice(productSource.forever)
        ) { monthly: ProductPrice, forever: ProductPrice ->
            PriceLabels(
                resources.getString(
                    R.string.search_line_paywall_button_monthly,
                    priceFormatter.formatPrice(monthly.price), monthly.currency
                ),
                resources.getString(
                    R.string.search_line_paywall_button_forever,
                    priceFormatter.formatPrice(forever.price), forever.currency
                )
            )
        }.applySchedulersSingle().subscribe(
            {
                // Hides the loading indicator and reveals both buttons with their price texts at
                // once.
                binding.month6progress.visibility = View.GONE
                binding.forever.visibility = View.VISIBLE
                binding.forever.text = it.forever
                binding.oneMonth.visibility = View.VISIBLE
                binding.oneMonth.text = it.monthly
            },
            { presenter.show(requireActivity()) { dismissAllowingStateLoss() } }
        ).let { disposables.add(it) }

        // Starts the monthly subscription flow; success needs no handling here because the
        // purchase-event stream closes the dialog, and errors are shown only while an activity is
        // still attached.
        binding.oneMonth.setOnThrottledClickListener {
            paymentManager.subscribe(requireActivity(), productSource.monthly).applySchedulers()
                .subscribe(
                    {},
                    { activity?.let { presenter.show(it) } }
                )
        }

        // Same flow as the monthly button, for the forever product.
        binding.forever.setOnThrottledClickListener {
            paymentManager.subscribe(requireActivity(), productSource.forever).applySchedulers()
                .subscribe(
                    {},
                    { activity?.let { presenter.show(it) } }
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the paywall-open event each time the dialog is created, before its view exists.
        analytics.logEvent("ad_search_paywall_open")
    }
}

/** The two buttons' price texts. */
private data class PriceLabels(val monthly: String, val forever: String)
