/*
 * Opens the pay SDK's MainActivity as a host app would, through the PaySheet helper. It checks
 * screens and results against the test pay server and the sign-in SDK. Each test calls
 * PaySheet.start first (fresh server data, sign-in state, SDK init), then open. It then waits for
 * a fragment with awaitScreen and polls view state with await, which idles the main looper until
 * the condition holds or 10 seconds pass. Outcomes are read as the activity's result code plus a
 * NavigationResult parsed from its result intent.
 */
package com.yandex.pay.core

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yandex.pay.core.di.CoreComponentProvider
import com.yandex.pay.core.ui.fragments.AuthorizationFragment
import com.yandex.pay.core.ui.fragments.BindCardFragment
import com.yandex.pay.core.ui.fragments.CardsListFragment
import com.yandex.pay.core.ui.fragments.Confirm3DSFragment
import com.yandex.pay.core.ui.fragments.PaymentFragment
import com.yandex.pay.core.ui.views.AvatarView
import com.yandex.pay.core.ui.views.BindCardButton
import com.yandex.pay.core.ui.views.CardItemView
import com.yandex.pay.core.ui.views.CheckoutButton
import java.net.URL
import java.util.Locale
import model.Session
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tordalia.lanrano.KoinStopRule

/** The pay sheet as a host app opens it (MainActivity.createIntent with the sheet), against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class PaySheetTest {
    @get:Rule
    val koin = KoinStopRule()

    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    /**
     * Formatted text can contain no-break and narrow no-break spaces. Mapping both to plain spaces
     * lets expected strings such as "1 500,00 ₽" use ordinary spaces.
     */
    private fun PaymentFragment.text(id: Int) = find<TextView>(id).text.toString().replace('\u00a0', ' ').replace('\u202f', ' ')

    @Test
    fun theSheetShowsTheSignedInUserTheFirstCardAndTheAmount() {
        // The RU locale fixes the format checked below: the default 1500.00 RUB renders as 1
        // 500,00 ₽.
        PaySheet.start("token-anna" to "1001", YandexPayLocale.RU)
        val payment = PaySheet.open().awaitScreen<PaymentFragment>()
        // The avatar name arrives from the server after the screen is resumed, so it is polled.
        PaySheet.await { payment.find<AvatarView>(R.id.yandexpay_avatar).name == "Anna Petrova" }

        assertEquals("•••• 4242", payment.text(R.id.yandexpay_card_subtitle))
        assertEquals("Visa", payment.text(R.id.yandexpay_card_title))
        assertEquals("1 500,00 ₽", payment.text(R.id.yandexpay_title_text))
        assertTrue(payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).isEnabled)
    }

    @Test
    fun nobodySignedInShowsTheSignInScreen() {
        PaySheet.start()
        val activity = PaySheet.open()
        val signIn = activity.awaitScreen<AuthorizationFragment>()
        // the sign-in stand-in answers that nobody is signed in: the screen stays, no longer loading
        PaySheet.await { signIn.find<ProgressBar>(R.id.yandexpay_progress_bar).visibility == View.GONE }
        // Identity check: the same fragment is still the current screen, so no navigation followed
        // the answer.
        assertTrue(activity.screen() === signIn)
    }

    @Test
    fun anAccountTheBackEndRefusesIsSignedOut() {
        // a session the back end no longer knows, and nobody signed in at the sign-in SDK
        PaySheet.start()
        // Saved after start so the SDK begins with this session. The server refuses it once the
        // sheet opens, after which the store returns null.
        CoreComponentProvider.get().sessionStore.save(Session("token-expired", "1009"))
        val activity = PaySheet.open()
        activity.awaitScreen<AuthorizationFragment>()
        assertEquals(null, CoreComponentProvider.get().sessionStore.get())
    }

    @Test
    fun payingChecksOutOnceTheOrderIsApproved() {
        val server = PaySheet.start("token-anna" to "1001")
        var activity = PaySheet.open()
        var payment = activity.awaitScreen<PaymentFragment>()
        // The checkout button stays disabled until the payment screen has loaded its data.
        PaySheet.await { payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).isEnabled }
        payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).performClick()
        // not approved: the checkout is declined and the sheet shows the failure
        PaySheet.await { payment.text(R.id.yandexpay_progress_indication_title) == activity.getString(R.string.yandexpay_checkout_error) }
        // A declined checkout leaves the activity open rather than finishing with a result.
        assertTrue(!activity.isFinishing)

        // After the server approves order-1, a new sheet for the same order checks out and
        // finishes the activity with RESULT_OK.
        server.approve("order-1")
        activity = PaySheet.open()
        payment = activity.awaitScreen()
        PaySheet.await { payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).isEnabled }
        payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).performClick()
        PaySheet.await { activity.isFinishing }
        val (code, result) = PaySheet.resultOf(activity)
        assertEquals(Activity.RESULT_OK, code)
        result as NavigationResult.Checkout
        // The total and currency are the sheet's defaults, 1500.00 and RUB.
        assertEquals(listOf("order-1", "success", "1500.00", "RUB"), listOf(result.orderId, result.status, result.total, result.currency))
    }

    @Test
    fun aWrongAmountReturnsTheValidationError() {
        PaySheet.start("token-anna" to "1001")
        // The server's order-1 is for 1500.00, so a sheet asking 1000.00 fails validation at
        // checkout. It returns with RESULT_CANCELED.
        val activity = PaySheet.open(PaySheet.sheet(amount = "1000.00"))
        val payment = activity.awaitScreen<PaymentFragment>()
        PaySheet.await { payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).isEnabled }
        payment.find<CheckoutButton>(R.id.yandexpay_checkout_button).performClick()
        PaySheet.await { activity.isFinishing }
        val (code, result) = PaySheet.resultOf(activity)
        assertEquals(Activity.RESULT_CANCELED, code)
        assertEquals("AmountMismatch", (result as NavigationResult.Error.Validation).message)
    }

    @Test
    fun theCardListShowsTheUsersCardsAndATapSelectsOne() {
        PaySheet.start("token-anna" to "1001")
        val activity = PaySheet.open()
        val payment = activity.awaitScreen<PaymentFragment>()
        PaySheet.await { payment.text(R.id.yandexpay_card_subtitle) == "•••• 4242" }
        // Tapping the card row on the payment screen opens the card list.
        payment.find<CardItemView>(R.id.yandexpay_card_item).performClick()

        val list = activity.awaitScreen<CardsListFragment>().find<RecyclerView>(R.id.yandexpay_cards_list)
        // Laid out by hand so that every row's holder is bound for the reads below.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val rows = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<CardItemView>(R.id.yandexpay_card_item) }
        // Two cards, then a last row with an empty subtitle whose title is the add-new-card
        // action.
        assertEquals(listOf("•••• 4242", "•••• 4444", ""), rows.map { it.subtitle })
        assertEquals(activity.getString(R.string.payment_card_list_new_card_action), rows[2].title)
        // Picking the second card returns to the payment screen with that card selected.
        rows[1].performClick()

        val again = activity.awaitScreen<PaymentFragment>()
        assertEquals("•••• 4444", again.text(R.id.yandexpay_card_subtitle))
    }

    @Test
    fun closingTheSheetReturnsDismiss() {
        PaySheet.start("token-anna" to "1001")
        val activity = PaySheet.open()
        activity.awaitScreen<PaymentFragment>()
        // The click goes to the parent view of the sheet window and must finish the activity with
        // Dismiss.
        activity.findViewById<View>(R.id.yandexpay_window_with_handle).let { (it.parent as View).performClick() }
        PaySheet.await { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED to NavigationResult.Dismiss, PaySheet.resultOf(activity))
    }

    @Test
    fun aNewCardIsBoundThroughThreeDSecureAndSelected() {
        // This user starts with no cards.
        PaySheet.start("token-boris" to "1002")
        val activity = PaySheet.open()
        val payment = activity.awaitScreen<PaymentFragment>()
        // no cards yet: the card row offers to add one
        PaySheet.await { payment.text(R.id.yandexpay_card_title) == activity.getString(R.string.payment_card_list_new_card_action) }
        payment.find<CardItemView>(R.id.yandexpay_card_item).performClick()

        val form = activity.awaitScreen<BindCardFragment>()
        val button = form.find<BindCardButton>(R.id.yandexpay_bind_card_button)
        // The await returns on its first pass, but that pass still idles the main looper once.
        // This lets text watchers and posted work react to the new text.
        fun type(id: Int, text: String) = form.find<EditText>(id).setText(text).also { PaySheet.await { true } }
        // a number that fails the Luhn check is refused
        type(R.id.yandexpay_card_number_edit, "4111111111111112")
        button.performClick()
        PaySheet.await { form.find<TextView>(R.id.yandexpay_error_text).isShown }
        assertEquals(activity.getString(R.string.yandexpay_error_card_number), form.find<TextView>(R.id.yandexpay_error_text).text)
        // The CVN field stays hidden while the number is invalid and is shown only after a valid
        // number is typed.
        assertEquals(View.GONE, form.find<View>(R.id.yandexpay_cvn_input).visibility)

        type(R.id.yandexpay_card_number_edit, "4111111111111111")
        PaySheet.await { form.find<View>(R.id.yandexpay_cvn_input).isShown }
        type(R.id.yandexpay_expiration_date_edit, "12/30")
        type(R.id.yandexpay_cvn_edit, "123")
        button.performClick()

        // the processor asks for 3-D Secure: its page opens in the sheet, and the user passes it
        val page = activity.awaitScreen<Confirm3DSFragment>().find<WebView>(R.id.yandexpay_webview)
        PaySheet.await { shadowOf(page).lastLoadedUrl != null }
        // A plain GET of the loaded page plays the user's pass through 3-D Secure; after it the
        // sheet returns to the payment screen.
        URL(shadowOf(page).lastLoadedUrl).readText()

        val again = activity.awaitScreen<PaymentFragment>()
        // The newly bound card, ending in the last four digits typed above, becomes the selected
        // one.
        PaySheet.await { again.text(R.id.yandexpay_card_subtitle) == "•••• 1111" }
        assertEquals("Visa", again.text(R.id.yandexpay_card_title))
    }
}
