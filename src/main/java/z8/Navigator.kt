package z8

import android.content.Context
import android.content.Intent
import ru.tordalia.lanrano.ui.home.DashboardActivity

/** Where the app goes once the launcher and the tutorial are done: the main screen. */
class Navigator(private val context: Context) {

    fun createIntent(): Intent = Intent(context, DashboardActivity::class.java)
}
