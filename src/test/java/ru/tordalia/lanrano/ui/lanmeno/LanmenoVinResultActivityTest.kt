/*
 * Opens LanmenoVinResultActivity for a VIN and sends it buy events through onEvent. The tag lookup
 * confirms that no BuyDialogFragment appears while the package manager knows no billing service.
 * Once a service with the store's billing bind filter is registered, action 4 shows the dialog
 * with the PRO title.
 */
package ru.tordalia.lanrano.ui.lanmeno

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.TextView
import api.CarCheckServer
import com.example.ActionEvent
import com.example.BuyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.dialogs.BuyDialogFragment

/** The older report screen offers PRO in its buy dialog, when the store can sell on the device. */
@RunWith(RobolectricTestRunner::class)
class LanmenoVinResultActivityTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun aBuyRequestOpensTheBuyDialogOnlyWhereTheStoreCanSell() {
        CarCheckServer.ensureStarted()
        val intent = Intent().putExtra("vin_data", "Z94CB41AAGR323020")
        val report = Robolectric.buildActivity(LanmenoVinResultActivity::class.java, intent).setup().get()
        // No service handles the store's billing intent yet, so this request shows no dialog.
        report.onEvent(0, BuyEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(report.supportFragmentManager.findFragmentByTag("BuyDialogFragment"))

        val store = ComponentName("com.android.vending", "InAppBillingService")
        // Registering the service with its bind filter lets the billing intent resolve, so the
        // store counts as able to sell.
        shadowOf(report.packageManager).addServiceIfNotPresent(store)
        shadowOf(report.packageManager).addIntentFilterForService(store, IntentFilter("com.android.vending.billing.InAppBillingService.BIND"))
        report.onEvent(0, ActionEvent(4))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = report.supportFragmentManager.findFragmentByTag("BuyDialogFragment") as BuyDialogFragment
        assertEquals(report.getString(R.string.buy_dialog_title_pro), dialog.requireView().findViewById<TextView>(R.id.buy_dialog_title).text.toString())
    }
}
