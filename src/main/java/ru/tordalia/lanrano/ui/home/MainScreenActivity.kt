package ru.tordalia.lanrano.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import billing.BillingService
import org.koin.android.ext.android.inject
import ru.dorlabex.arch.domain.common.presenters.PricePresenter
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity

/** The older main screen: the home menu and its drawer (MainActivityParent), and in the drawer the PRO version's offer with its price. */
class MainScreenActivity : MainActivityParent() {

    lateinit var llVersionPro: LinearLayout

    lateinit var proPriceTv: TextView

    private val billingService: BillingService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proPriceTv.text = getString(R.string.main_screen_pro_price, PricePresenter().formatPrice(billingService.monthPrice()), billingService.currency())
    }

    fun getProVersion() {
        startActivity(Intent(this, FreeBuyProDarkActivity::class.java))
    }
}
