package ru.tordalia.lanrano.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import legacy.LegacyCarServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.likemobile.checkauto.R
import ru.tordalia.lanrano.network.BaseRestClient
import ru.tordalia.lanrano.network.CheckAutoClient
import ru.tordalia.lanrano.network.VinPdfCheckAutoClient
import java.net.ServerSocket

/** The older screens' steps: the old back end's stand-in (one for the test run), waiting for its answers, dialogs. */
object OldScreens {
    private val port = ServerSocket(0).use { it.localPort }
    val server: LegacyCarServer by lazy { LegacyCarServer.start("http://127.0.0.1:$port/") }

    /** Points the old back end's clients at the stand-in (another test may have moved the setting). */
    fun useServer() {
        server
        System.setProperty(BaseRestClient.SERVER_URL_PROPERTY, "http://127.0.0.1:$port/")
        CheckAutoClient.getInstance().setupSnapReviewRestClient()
        VinPdfCheckAutoClient.getInstance().setupSnapReviewRestClient()
    }

    fun await(done: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun nextStarted(activity: Activity): Intent? {
        var intent: Intent? = null
        await { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    /** The dialog (not the loading one) shown after [after], once it is there. */
    fun nextDialog(after: Dialog? = null): AlertDialog? {
        var dialog: AlertDialog? = null
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== after && it.isShowing }?.also { dialog = it } != null }
        return dialog
    }

    fun message(dialog: Dialog?): String = (dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Answers the captcha dialog that is up with the stand-in's digits, or with [answer]. */
    fun answerCaptcha(answer: String? = null): Dialog {
        var dialog: AlertDialog? = null
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<View>(R.id.captchaInput) != null }?.also { dialog = it } != null }
        val captcha = dialog!!
        captcha.findViewById<EditText>(R.id.captchaInput)!!.setText(answer ?: server.lastCaptchaAnswer())
        captcha.getButton(Dialog.BUTTON_POSITIVE).performClick()
        return captcha
    }

    /** Taps a view; the taps' debouncing lets the next one through once the main thread has run. */
    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
