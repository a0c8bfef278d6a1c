package ru.dorlabex.arch.domain.common.notifications

/** The app's local notifications: purchase activations now, reminders later. */
interface AppNotificationsService {
    fun notifyProSubscriptionActivated()

    fun notifyKartotekaActivated()

    fun schedulePaywallNotification()

    fun scheduleLaunchNotifications()

    fun scheduleSourceErrorNotification(vin: String, source: String)
}
