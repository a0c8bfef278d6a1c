package com.example

import android.content.Context
import android.net.Uri
import web.WebLinkOpener

/** Opens a link: a document saved on the device in its viewer, else the page. */
object ExternalLinks {
    fun open(context: Context, link: String) {
        val uri = Uri.parse(link)
        if (uri.scheme == "file" || uri.scheme == "content") WebLinkOpener().openDocument(context, uri, false)
        else WebLinkOpener().openUrl(context, link)
    }
}
