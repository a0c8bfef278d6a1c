package services

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens a report's photo in full size. */
class ReportSource {
    fun openImage(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
