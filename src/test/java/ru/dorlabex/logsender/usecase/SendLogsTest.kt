/*
 * Tests the send-logs menu row end to end. Remote config stored under fb:server switches the row
 * on, a line logged through DebugLogTree must reach the mail body, and the local SmtpServer
 * captures what the app sends to the support address. The config and the log line are both set
 * before DashboardActivity is built.
 */
package ru.dorlabex.logsender.usecase

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatetia.DebugLogTree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import java.util.Properties
import javax.mail.Multipart
import javax.mail.Session
import javax.mail.internet.MimeMessage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import persistence.PersistentStorage
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.R
import ru.tordalia.lanrano.ui.home.DashboardActivity
import smtp.SmtpServer

@RunWith(RobolectricTestRunner::class)
class SendLogsTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Switched on by remote config, the home menu's last row mails the app's log to support. */
    @Test
    fun theRowSendsTheLogs() {
        SmtpServer.ensureStarted()
        // The flag is the string "true" inside the stored JSON.
        GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set("""{"send_logs_enabled":"true"}""")
        DebugLogTree.d("a line for support")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.text_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = dashboard.findViewById<RecyclerView>(R.id.homeRecycler)
        // The recycler is measured and laid out at 1080×10000 so that every row, including the
        // last, gets a view holder.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 10000)
        menu.findViewHolderForAdapterPosition(menu.adapter!!.itemCount - 1)!!.itemView.performClick()
        val support = dashboard.getString(R.string.home_support_email)
        // Picks the latest captured message whose recipients include the support address.
        val sent = { SmtpServer.messages.lastOrNull { support in it.to } }
        // Polls up to 100 × 50 ms, about 5 s, idling the looper between checks.
        repeat(100) { if (sent() == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        // The raw data is parsed back into a MIME message; ISO_8859_1 maps each char to one byte
        // unchanged.
        val message = MimeMessage(Session.getInstance(Properties()), sent()!!.data.byteInputStream(Charsets.ISO_8859_1))
        assertEquals("Логи приложения", message.subject)
        assertTrue(((message.content as Multipart).getBodyPart(0).content as String).contains("a line for support"))
    }
}
