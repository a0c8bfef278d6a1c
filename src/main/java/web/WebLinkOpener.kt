package web

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.dorlabex.arch.domain.common.entities.WebType

/** Opens web pages in the browser. */
class WebLinkOpener {

    fun openWeb(context: Context, type: WebType) = openUrl(context, type.url)

    /** Opens a page; the report's pages open in the browser too ([inApp] has no in-app viewer here). */
    fun openPage(context: Context, url: String, inApp: Boolean) = openUrl(context, url)

    /** Opens a downloaded document in the app that shows its type. */
    fun openDocument(context: Context, uri: Uri, newTask: Boolean) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .apply { if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
