/*
 * Builds an ongoing, low-importance notice on the "reports" channel, using the given text. On API
 * 26 and above it creates the channel first, since notices need one there.
 */
package com.example

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/** The notices of the app's foreground work. */
object NotificationHelper {
    private const val CHANNEL = "reports"

    fun buildNotification(context: Context, text: String): Notification {
        if (Build.VERSION.SDK_INT >= 26) {
            // The text also becomes the channel's name. Creating a channel whose id already exists
            // adds no duplicate, but the name shown in settings follows the latest text.
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL, text, NotificationManager.IMPORTANCE_LOW))
        }
        // setOngoing keeps the user from swiping the notice away while the work runs.
        return NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentText(text)
            .setOngoing(true)
            .build()
    }
}
