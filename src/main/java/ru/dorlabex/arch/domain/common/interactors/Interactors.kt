/*
 * Holds small interactor types. Only SubscriptionInteractor has behaviour: it reaches support
 * through the launcher or by viewing the chat-bot address from remote config.
 */
package ru.dorlabex.arch.domain.common.interactors

import W9.TariffSource
import android.app.Activity
import android.content.Intent
import android.net.Uri
import config.RemoteConfigInteractor
import launcher.SupportLauncher
import Y9.KeyValueStore
import Y9.SessionStore

class PaymentInteractor

/** The support's contacts of a subscriber: the letter to support, and the support's chat bot. */
class SubscriptionInteractor(private val launcher: SupportLauncher, private val config: RemoteConfigInteractor) {
    fun openChat(activity: Activity) = launcher.open(activity)

    /**
     * Reads the bot address from remote config on each tap and hands it to whatever app handles a
     * view intent.
     */
    fun openBot(activity: Activity) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(config.chatBotUrl())))
}

interface ReportLoader

class StorageInteractor(private val keyValueStore: KeyValueStore, private val sessionStore: SessionStore)

class TariffInteractor(private val tariffSource: TariffSource)
