package navigation

import android.app.Activity
import android.content.Intent
import billing.DownloadRequest
import ru.tordalia.lanrano.ui.buy.FreeBuyProDarkActivity

/** The PRO offer: the paywall screen. */
class DialogRouter {
    fun createIntent(state: DownloadRequest, activity: Activity, fromHome: Boolean): Intent =
        Intent(activity, FreeBuyProDarkActivity::class.java)
}
