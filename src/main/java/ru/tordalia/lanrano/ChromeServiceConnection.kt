/*
 * Custom Tabs service connection that asks the browser to warm up as soon as the service connects,
 * and does nothing on disconnection.
 */
package ru.tordalia.lanrano

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

class ChromeServiceConnection : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(
        name: ComponentName,
        client: CustomTabsClient
    ) {
        client.warmup(0L)
    }

    override fun onServiceDisconnected(name: ComponentName?) {

    }
}
