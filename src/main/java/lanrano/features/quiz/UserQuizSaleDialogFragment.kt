/*
 * Shows a promotional bottom sheet: its description comes from the price presenter, and its button
 * starts a purchase of the survey SKU when a sale is available. The sheet dismisses itself after
 * the button is pressed, whether or not a purchase was started.
 */
package lanrano.features.quiz

import android.text.method.LinkMovementMethod
import android.view.View
import org.koin.android.ext.android.inject
import billing.SaleRouter
import ru.dorlabex.arch.domain.common.ext.onClick
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.tordalia.lanrano.general.R
import ru.tordalia.lanrano.general.databinding.UserQuizSaleDialogBinding
import sales.SalePresenter
import viewbinding.ViewBindingDelegate

class UserQuizSaleDialogFragment : com.tormenia.dialogs.GenericBottomSheetDialog() {

    val binding: UserQuizSaleDialogBinding by ViewBindingDelegate(UserQuizSaleDialogBinding::class.java, this)
    override val layoutId: Int get() = R.layout.user_quiz_sale_dialog

    private val analytics: ExtAnalyticsInteractor by inject()

    private val salePresenter: SalePresenter by inject()
    private val router: SaleRouter by inject()
    private val pricePresenter: PricePresenter by inject()

    override fun initView(view: View) {
        // Without LinkMovementMethod, any links in the price text would render but not respond to
        // taps.
        binding.description.movementMethod = LinkMovementMethod.getInstance()
        binding.description.text = pricePresenter.priceText(requireActivity())
        binding.action.onClick(::onBuyClicked)
    }

    private fun onBuyClicked(view: View) {
        // If no sale is available, no event is logged and no purchase starts, and the sheet simply
        // closes.
        if (salePresenter.isSaleAvailable) {
            analytics.logEvent("survey_subs_view_promo_sub", mapOf("state" to "1w_sub_buy"))
            // Subscribing is what starts the purchase flow, and both handlers are no-ops, so this
            // sheet takes no action on the outcome.
            salePresenter.startPurchase(
                requireActivity(), router.surveySku()).subscribe({}, {})
        }
        // Dismissal does not wait for the purchase to finish. Using dismissAllowingStateLoss means
        // it will not throw if the host's state was already saved.
        dismissAllowingStateLoss()
    }
}
