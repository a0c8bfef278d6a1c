/*
 * Loads start info from the server, saves its settings into billing storage and app preferences,
 * updates the remote config, then reduces the response to a StartInfo for callers. The steps run
 * in order: an analytics event on subscribe, saving on success, the remote config update, then the
 * mapping. The mapping runs only after the config update finishes. The debug flag turns off both
 * billing and the restricted state.
 */
package com.tormenia.api.ru

import startinfo.CloudPriceConfig
import startinfo.ProviderInfo
import startinfo.StartInfo
import core.AppPrefs
import core.BillingStorage
import config.RemoteConfigInteractor
import io.reactivex.Single
import securetask.SecureTaskDataRepository
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.ext.subscribeWithCallbacks
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import ru.dorlabex.arch.domain.common.interactors.PhotoVH
import java.util.concurrent.TimeUnit

class RuStartInfoInteractor(
    private val sessionNumberProvider: Preferences,
    private val ruApiService: RuApiService,
    private val secureTaskDataRepository: SecureTaskDataRepository,
    private val prefs: AppPrefs,
    private val billingStorage: BillingStorage,
    private val vpnDetectInteractor: PhotoVH,
    private val analyticsInteractor: AnalyticsInteractor,
    private val cloudPriceConfig: CloudPriceConfig,
    private val debug: Boolean,
    private val remoteConfigInteractor: RemoteConfigInteractor,
    private val remoteConfigName: String
) : StartInfoInteractor {

    override fun load(): Single<StartInfo> {
        return ruApiService.getInfo(sessionNumberProvider.sessionNumber())
            .doOnSubscribe { analyticsInteractor.logEvent("info_req") }
            .doOnSuccess {
                secureTaskDataRepository.save(it.secureTask())
                // Billing stays disabled whenever debug is true, whatever the server sends.
                billingStorage.setBillingEnabled(it.isBillingEnabled() && !debug)
                // Free mode and paid mode are written as opposites of the same server flag.
                billingStorage.setFreeMode(!it.isPaidMode())
                billingStorage.setPaidMode(it.isPaidMode())

                prefs.infoText().set(it.infoText().orEmpty())
                prefs.mainSetting().set(it.mainSetting())
                prefs.extraSetting().set(it.extraSetting())
                prefs.paidMode().set(it.isPaidMode())
                with(prefs) {
                    remoteConfigVersion().set(it.remoteConfigVersion())
                }
                // A missing price list falls back to the two configured prices, and missing
                // subscription prices fall back to a one-item list.
                billingStorage.setPrices(it.prices()
                    ?: listOf(cloudPriceConfig.firstPrice(), cloudPriceConfig.secondPrice()))
                billingStorage.setSubscriptionPrices(it.subscriptionPrices()
                    ?: listOf(cloudPriceConfig.subscriptionPrice()))
            }
            .flatMap { info ->
                // Refresh the remote config before passing the info on
                val remoteConfigResult = remoteConfigInteractor
                    .update(info.remoteConfigVersion(), {
                        // A failed config download, or one that takes longer than 30 seconds,
                        // yields an empty string, so the download itself does not fail the load.
                        ruApiService.getRemoteConfig(remoteConfigName)
                            .map { it.string() }
                            .timeout(30, TimeUnit.SECONDS)
                            .onErrorReturnItem("")
                    }, {
                        // Both callbacks are empty, so the result of this report, including an
                        // error, is ignored.
                        ruApiService.reportConfigLoaded().subscribeWithCallbacks({ }, { })
                    })

                // The info is emitted only after the config update completes; if the update
                // errors, load errors too.
                remoteConfigResult.andThen(Single.just(info))
            }
            .map { info ->
                val restricted = info.isRestricted() && !debug
                // An empty price becomes null.
                val price = info.price().takeIf { it.isNotEmpty() }
                val vpnDetect = vpnDetectInteractor.isVpnDetected()
                // Only the first server is used; a null or empty list gives a null entry.
                val serverEntry = info.servers()?.firstOrNull()?.run {
                    ProviderInfo(name(), url(), isEnabled())
                }
                StartInfo(restricted, price, vpnDetect, serverEntry)
            }
    }
}
