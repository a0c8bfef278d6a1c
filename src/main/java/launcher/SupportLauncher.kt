package launcher

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import ru.tordalia.lanrano.R

/** Opens a letter to the app's support. */
class SupportLauncher {
    fun open(activity: Activity) {
        try {
            activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.home_support_email))))
        } catch (e: ActivityNotFoundException) {
            // No app on the device can send mail.
        }
    }
}
