package lib.common.ui

import android.view.View
import billing.BillingTools
import com.tormenia.dialogs.GenericBottomSheetDialog
import io.reactivex.Single
import lib.common.billing.data.PriceRepository
import lib.common.billing.data.PriceSet
import org.koin.android.ext.android.get

/** Base of the report subscription sheets: their theme and layout, the plans on sale and their prices. */
abstract class BaseDialogFragment : GenericBottomSheetDialog() {

    abstract val themeRes: Int

    abstract val layoutRes: Int

    override val layoutId: Int
        get() = layoutRes

    /** The report subscription's plans. */
    val plans: Plans by lazy { Plans(get()) }

    override fun getTheme(): Int = themeRes

    override fun initView(view: View) {}

    fun loadPrices(): Single<PriceSet> = get<PriceRepository>().prices()

    class Plans(private val tools: BillingTools) {
        fun monthlyPlanId(): String = tools.subscriptionId

        fun sixMonthPlanId(): String = tools.subscriptionId6m
    }
}
