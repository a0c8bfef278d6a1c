/*
 * Shows a subscription offer with one-month and six-month buttons. When the view is set up, prices
 * are loaded with RxJava and written into the price labels on the main thread, and a failed load
 * closes the dialog. Each button starts a purchase for its plan through the billing service and
 * dismisses the dialog at once, without waiting for the result.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity

import android.view.View
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.koin.android.ext.android.get
import billing.BillingService
import lib.common.billing.data.PriceRepository
import lib.common.billing.data.PriceSet
import lib.common.ui.BaseDialogFragment
import ru.tordalia.lanrano.app.R as AppR
import ru.tordalia.lanrano.common.R
import ru.dorlabex.arch.domain.common.ext.onClick

class SubscribeFreeReportDialog : BaseDialogFragment() {

    /**
     * Koin's get() fills this when the fragment instance is built, so a definition for this type
     * must be registered before the dialog is created, or construction throws.
     */
    @Inject
    var priceRepository: PriceRepository = get()

    @Inject
    var billingService: BillingService = get()

    override val themeRes: Int
        get() = AppR.style.SubscribeDialogTheme

    override val layoutRes: Int
        get() = AppR.layout.dialog_subscribe_free_report

    /**
     * The base setup runs first. The price request and the click handlers are then set up
     * independently, so the buttons respond before any prices arrive, while the labels keep the
     * layout's text.
     */
    override fun initView(view: View) {
        super.initView(view)
        // Adding the request to disposables lets the base class dispose of it along with its other
        // subscriptions. A success binds the labels and an error dismisses the dialog.
        disposables.add(
                loadPrices()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { priceSet -> bindPrices(view, priceSet) },
                                { this.dismissOnError(it) }
                        )
        )

        val oneMonthButton = view.findViewById<View>(R.id.subs1month)
        // The purchase call is made before dismiss(), and its outcome is passed only to the
        // companion's onSuccess or onError.
        oneMonthButton.onClick {
            billingService
                    .purchase(requireActivity(), plans.monthlyPlanId())
                    .subscribe({ onSuccess() }, { onError(it) })
            dismiss()
        }
        val sixMonthButton = view.findViewById<View>(R.id.subs6month)
        sixMonthButton.onClick {
            billingService
                    .purchase(requireActivity(), plans.sixMonthPlanId())
                    .subscribe({ onSuccess() }, { onError(it) })
            dismiss()
        }
    }

    /**
     * Any price-loading error closes the offer, and the throwable itself is not read.
     */
    private fun dismissOnError(throwable: Throwable) {
        dismiss()
    }

    companion object {

        /**
         * Writes each plan's price text into its label and sets the monthly note from a string
         * resource. The view must contain these ids, because a missing id makes findViewById
         * return null and the assignment throws.
         */
        private fun bindPrices(view: View, prices: PriceSet) {
            val oneMonth = prices.oneMonth()
            view.findViewById<TextView>(R.id.subs1monthPrice).text = oneMonth.text()

            val sixMonth = prices.sixMonth()
            view.findViewById<TextView>(R.id.subs6monthPrice).text = sixMonth.text()

            view.findViewById<TextView>(R.id.subs1monthNote).setText(R.string.subs_free_report_note)
        }

        private fun onSuccess() {

        }

        private fun onError(throwable: Throwable) {

        }
    }
}
