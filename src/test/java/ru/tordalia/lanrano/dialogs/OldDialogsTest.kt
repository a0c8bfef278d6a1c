/*
 * Robolectric tests show each dialog fragment over a plain AppCompatActivity, tap its buttons with
 * tap(), and use shown() to see whether the fragment is still attached under its tag. Both helpers
 * drain the main looper because show() and dismiss() commit their fragment transactions
 * asynchronously. Without that, shown() would miss a new dialog or still find a closed one.
 * ListeningHost records the actions a DialogModel dialog reports to its activity. The buy dialog
 * gets a PurchaseHelper object that logs buy and restore calls.
 */
package ru.tordalia.lanrano.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.example.DialogModel
import com.example.DialogModel.DialogButton
import com.example.PurchaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.NotifyInfoActivity
import ru.tordalia.lanrano.ui.vin.VinActivity

/** The older dialogs' buttons, each shown over a plain screen (no screen of the program shows them). */
@RunWith(RobolectricTestRunner::class)
class OldDialogsTest {
    @get:Rule
    val koin = KoinStopRule()

    /**
     * An activity that also implements DialogModel.ActionListener, so actions the designed dialog
     * hands to its activity are collected in actions.
     */
    class ListeningHost : AppCompatActivity(), DialogModel.ActionListener {
        val actions = mutableListOf<DialogButton.Action>()
        override fun onAction(action: DialogButton.Action) {
            actions += action
        }
    }

    /**
     * Built on first use and shared by every step of one test; each test gets its own because
     * JUnit creates a new instance per test.
     */
    private val host by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Null means nothing is attached under the tag, which is how a closed dialog is detected. The
     * cast is unchecked, so a wrong T fails only where the result is used.
     */
    private fun <T : DialogFragment> shown(activity: AppCompatActivity, tag: String): T? {
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag(tag) as T?
    }

    private fun tap(dialog: DialogFragment, id: Int) {
        // requireView throws if the dialog has no view yet, so the dialog must be shown and idled
        // first.
        dialog.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun badCarInfoCancelsOrOpensTheVinCheckInsteadOfItsScreen() {
        BadCarInfoDialogFragment().show(host.supportFragmentManager, "bad")
        tap(shown(host, "bad")!!, R.id.bad_carinfo_dialog_btn_cancel)
        assertNull(shown<DialogFragment>(host, "bad"))
        // Cancel only closes the dialog; the host screen keeps running.
        assertTrue(!host.isFinishing)

        BadCarInfoDialogFragment().show(host.supportFragmentManager, "bad")
        tap(shown(host, "bad")!!, R.id.bad_carinfo_dialog_btn_vin)
        assertEquals(VinActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // The VIN button replaces the host screen: it starts VinActivity and finishes the host.
        assertTrue(host.isFinishing)
    }

    @Test
    fun aDesignedDialogSendsItsActiveButtonsActionAndEveryButtonClosesIt() {
        val screen = Robolectric.buildActivity(ListeningHost::class.java).setup().get()
        // Button 1 carries action 5 with a vin extra, and button 2 carries action -1 with no
        // extras. The model has no third button, so bad_btn3 is hidden.
        val model = DialogModel(R.layout.design_app_dialog, R.drawable.ic_car_blue, "Отчёт готов",
            DialogButton("Открыть", 5, Bundle().apply { putString("vin", "XTA210990Y2766389") }), DialogButton("Позже", -1, null))
        val tag = BaseDesignAppDialog::class.java.name
        BaseDesignAppDialog.showDialog(screen, model)
        val dialog = shown<BaseDesignAppDialog>(screen, tag)!!
        assertEquals("Отчёт готов", dialog.requireView().findViewById<TextView>(R.id.bad_text).text.toString())
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.bad_btn3).visibility)
        tap(dialog, R.id.bad_btn2)
        assertNull(shown<DialogFragment>(screen, tag))
        // Tapping the button with action -1 closes the dialog without reporting anything to the
        // host.
        assertTrue(screen.actions.isEmpty())

        BaseDesignAppDialog.showDialog(screen, model)
        tap(shown(screen, tag)!!, R.id.bad_btn1)
        assertNull(shown<DialogFragment>(screen, tag))
        assertEquals(5, screen.actions.single().actionId)
        assertEquals("XTA210990Y2766389", screen.actions.single().extras.getString("vin"))
    }

    @Test
    fun theBuyDialogOffersProAndHandsBuyAndRestoreToItsPurchase() {
        val calls = mutableListOf<String>()
        val purchase = object : PurchaseHelper {
            // A fixed label proves the dialog let the helper fill its buy button.
            override fun bindBuyButton(context: Context, button: TextView, withPrice: Boolean) { button.text = "Купить за 299 ₽" }
            override fun buy(activity: Activity) { calls += "buy" }
            override fun restore(activity: Activity) { calls += "restore" }
        }
        BuyDialogFragment.showDialog(host, purchase)
        val dialog = shown<BuyDialogFragment>(host, "BuyDialogFragment")!!
        val view = dialog.requireView()
        assertEquals(host.getString(R.string.buy_dialog_title_pro), view.findViewById<TextView>(R.id.buy_dialog_title).text.toString())
        // The first text line is the resource text followed by " VIN".
        assertEquals(host.getString(R.string.buy_dialog_text_1) + " VIN", view.findViewById<TextView>(R.id.buy_dialog_text_1).text.toString())
        assertEquals("Купить за 299 ₽", view.findViewById<TextView>(R.id.buy_dialog_buy).text.toString())
        tap(dialog, R.id.buy_dialog_buy)
        assertNull(shown<DialogFragment>(host, "BuyDialogFragment"))

        BuyDialogFragment.showDialog(host, purchase)
        tap(shown(host, "BuyDialogFragment")!!, R.id.buy_dialog_restore)
        // Each tap closes the dialog, so it is shown again for the next button. Cancel calls
        // neither helper method, so only buy and restore are logged, in that order.
        BuyDialogFragment.showDialog(host, purchase)
        tap(shown(host, "BuyDialogFragment")!!, R.id.buy_dialog_cancel)
        assertNull(shown<DialogFragment>(host, "BuyDialogFragment"))
        assertEquals(listOf("buy", "restore"), calls)
    }

    @Test
    fun thePhoneTeaserNamesTheCarAndSendsDetailsOrClosesItsScreen() {
        var details = 0
        // The lambda counts taps on the details button.
        PhoneInfoDialogFragment.newInstance("Kia Rio 2015", { details++ }).show(host.supportFragmentManager, "phone")
        val dialog = shown<PhoneInfoDialogFragment>(host, "phone")!!
        assertEquals("Последний продаваемый автомобиль - Kia Rio 2015. Полную расшифровку продаваемых авто вы получите в версии PRO",
            dialog.requireView().findViewById<TextView>(R.id.tvDescription_FDPI).text.toString())
        tap(dialog, R.id.tvDetail_FDPI)
        assertEquals(1, details)
        tap(dialog, R.id.tvCancel_FDPI)
        // Cancel finishes the host screen, not just the dialog.
        assertTrue(host.isFinishing)
    }

    @Test
    fun theNotificationsPromoShowsOnceAndItsButtonOpensTheMonitoring() {
        NotificationInfoDialogFragment.showIfAllowed(host.supportFragmentManager)
        tap(shown(host, "NotificationInfoDialogFragment")!!, R.id.notification_info_skip)
        assertNull(shown<DialogFragment>(host, "NotificationInfoDialogFragment"))
        // After the skip button, showIfAllowed declines to show the promo a second time in the
        // same test.
        NotificationInfoDialogFragment.showIfAllowed(host.supportFragmentManager)
        assertNull(shown<DialogFragment>(host, "NotificationInfoDialogFragment"))

        // Shown directly through show(), the promo appears even after showIfAllowed has declined.
        NotificationInfoDialogFragment().show(host.supportFragmentManager, "info")
        tap(shown(host, "info")!!, R.id.notification_info_ok)
        assertEquals(NotifyInfoActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(shown<DialogFragment>(host, "info"))
    }
}
