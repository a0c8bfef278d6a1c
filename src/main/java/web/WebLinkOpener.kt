package web

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.dorlabex.arch.domain.common.entities.WebType

/** Opens web pages in the browser. */
class WebLinkOpener {

    fun openWeb(context: Context, type: WebType) = openUrl(context, type.url)

    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
