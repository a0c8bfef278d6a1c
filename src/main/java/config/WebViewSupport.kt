/*
 * Reports whether the device declares the system WebView feature.
 */
package config

import android.content.Context
import android.content.pm.PackageManager

object WebViewSupport {
    fun isSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
}
