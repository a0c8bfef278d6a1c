/*
 * Builds and posts a local notification inside a Completable, so nothing happens until it is
 * subscribed. Each call first makes sure the channel exists, then posts a notification with the
 * given title, text and tap intent that closes itself when tapped.
 */
package ru.dorlabex.arch.domain.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.reactivex.Completable
import ru.tordalia.lanrano.R

/** Posts the app's local notifications through NotificationManagerCompat, on the app's one channel. */
class NotificationService(private val ctx: Context) {

    fun showNotification(text: String, title: String, id: Int?, pendingIntent: PendingIntent?): Completable = Completable.fromAction {
        val manager = NotificationManagerCompat.from(ctx)
        // Channels exist only from Android O; creating the same channel id again makes no second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, ctx.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(ctx, CHANNEL)
            .setSmallIcon(R.drawable.home_menu_icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Without an id the text's hash is used, so two notifications with the same text replace
        // each other, as does any later one with the same id.
        manager.notify(id ?: text.hashCode(), notification)
    }

    /**
     * Passes the same values to the first overload in a different order; here the id is required.
     */
    fun showNotification(id: Int, title: String, message: String, action: PendingIntent?): Completable =
        showNotification(message, title, id, action)

    private companion object {
        const val CHANNEL = "app"
    }
}
