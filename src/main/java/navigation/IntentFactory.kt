package navigation

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.tormenia.fines.free.FreeShtrafActivity
import com.tormenia.gn.search.CynoRiaSearchActivity
import com.tormenia.ui.history.HistoryActivity
import ru.dorlabex.fssp.free.FreeFsspActivity
import ru.tordalia.lanrano.ui.notifications.NotificationsActivity

/**
 * Intents of the screens the main screen opens. Screens are named by class, so a route works once
 * its screen is declared in the manifest; the nullable ones give null until then.
 */
class IntentFactory(private val context: Context) {

    fun createFinesIntent(context: Context): Intent =
        Intent(context, FreeShtrafActivity::class.java)

    fun createFsspIntent(context: Context): Intent? = declared(Intent(context, FreeFsspActivity::class.java))

    fun createCynoriaSearchIntent(plate: String): Intent? =
        declared(Intent(context, CynoRiaSearchActivity::class.java).putExtra("extra_gos_num", plate))

    fun createHistoryIntent(context: Context): Intent? =
        declared(Intent(context, HistoryActivity::class.java))

    fun createNotificationsIntent(context: Context): Intent? = declared(Intent(context, NotificationsActivity::class.java))

    private fun declared(intent: Intent): Intent? = try {
        context.packageManager.getActivityInfo(intent.component!!, 0)
        intent
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
