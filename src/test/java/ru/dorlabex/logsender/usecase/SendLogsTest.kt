package ru.dorlabex.logsender.usecase

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quatetia.DebugLogTree
import mail.LogMailbox
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
class SendLogsTest {
    @get:Rule
    val koin = KoinStopRule()

    /** Switched on by remote config, the home menu's last row mails the app's log to support. */
    @Test
    fun theRowSendsTheLogs() {
        GlobalContext.get().get<PersistentStorage>().string("fb:server", "").set("""{"send_logs_enabled":"true"}""")
        DebugLogTree.d("a line for support")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<View>(R.id.text_two).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = dashboard.findViewById<RecyclerView>(R.id.homeRecycler)
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 10000)
        val row = menu.findViewHolderForAdapterPosition(menu.adapter!!.itemCount - 1)!!.itemView
        row.performClick()
        repeat(50) { if (LogMailbox.letters().isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("Логи приложения", LogMailbox.letters().single().subject)
        assertTrue(LogMailbox.letters().single().body.contains("a line for support"))
    }
}
