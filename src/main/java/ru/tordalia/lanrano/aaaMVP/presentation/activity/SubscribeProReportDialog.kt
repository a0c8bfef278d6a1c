/*
 * Shows the pro-report subscription offer, using the same flow as the free-report dialog but with
 * its own layout and price labels. Prices load when the view is set up, and each price is shown
 * after a fixed struck-through text, while a failed load closes the dialog. The one-month and
 * six-month buttons each start a purchase for their plan and then dismiss the dialog immediately,
 * which leaves the outcome to the companion's onSuccess and onError.
 */
package ru.tordalia.lanrano.aaaMVP.presentation.activity

import android.text.Html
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

class SubscribeProReportDialog : BaseDialogFragment() {

    /**
     * This field is resolved through Koin's get() during construction, so the dependency must be
     * registered before the dialog exists.
     */
    @Inject
    var priceRepository: PriceRepository = get()

    @Inject
    var billingService: BillingService = get()

    override val themeRes: Int
        get() = AppR.style.SubscribeDialogTheme

    override val layoutRes: Int
        get() = AppR.layout.dialog_subscribe_pro_report

    /**
     * Only the base call has to come first. After it, the price load and the button handlers do
     * not depend on each other.
     */
    override fun initView(view: View) {
        super.initView(view)
        // The request is kept in disposables so the base class can dispose of it. On success the
        // labels are filled, and on error the dialog closes.
        disposables.add(
                loadPrices()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                { priceSet: PriceSet -> bindPrices(view, priceSet) },
                                { this.dismissOnError(it) }
                        )
        )

        val oneMonthButton = view.findViewById<View>(R.id.subs1month)
        // requireActivity() throws if the fragment is no longer attached, so this depends on taps
        // arriving while the dialog is shown.
        oneMonthButton.onClick {
            billingService
                    .purchase(requireActivity(), plans.monthlyPlanId())
                    .subscribe({ onSuccess() }, { onError(it) })
            dismiss()
        }
        val sixMonthButton = view.findViewById<View>(R.id.subs6month)
        sixMonthButton.onClick {
            // As in the free-report dialog, the plan id alone starts the store's purchase.
            billingService
                    .purchase(requireActivity(), plans.sixMonthPlanId())
                    .subscribe({ onSuccess() }, { onError(it) })
            dismiss()
        }
    }

    /**
     * The error value is ignored, and any failure to load prices simply closes the dialog.
     */
    private fun dismissOnError(throwable: Throwable) {
        dismiss()
    }

    companion object {

        /**
         * Html.fromHtml renders the strike tag, so the fixed text shows with a line through it.
         * After the fixed text come a dash and the price, which is concatenated as an object and
         * therefore shown in its string form. For example, a one-month price that prints as X
         * gives the struck text followed by " - X".
         */
        private fun bindPrices(view: View, prices: PriceSet) {
            view.findViewById<TextView>(R.id.subs1monthDiscountPrice)
                    .text = android.text.Html.fromHtml(
                    "<strike>299 р/мес</strike> - " + prices.oneMonth()
            )
            view.findViewById<TextView>(R.id.subs6monthDiscountPrice)
                    .text = android.text.Html.fromHtml(
                    "<strike>149 р/мес</strike> - " + prices.sixMonth()
            )
            // Both notes use the same string resource, so editing that resource changes the text
            // under both plans.
            view.findViewById<TextView>(R.id.subs1monthNote).setText(R.string.subs_pro_report_note)
            view.findViewById<TextView>(R.id.subs6monthNote).setText(R.string.subs_pro_report_note)
        }

        private fun onSuccess() {

        }

        private fun onError(throwable: Throwable) {

        }
    }

}
