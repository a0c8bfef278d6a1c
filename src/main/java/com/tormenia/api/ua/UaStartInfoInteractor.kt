/*
 * Loads launch info, logs an analytics event when subscribed, and saves the task parameters to the
 * secure-task repository on success. It then maps the response into a StartInfo with joined tag
 * text and an optional offer.
 */
package com.tormenia.api.ua

import startinfo.OfferInfo
import startinfo.StartInfo
import io.reactivex.Single
import securetask.SecureTaskDataRepository
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

class UaStartInfoInteractor(
    private val ruApiService: UaApiService,
    private val secureTaskDataRepository: SecureTaskDataRepository,
    private val analyticsInteractor: AnalyticsInteractor
) : StartInfoInteractor {

    override fun load(): Single<StartInfo> {
        return ruApiService.getAppLaunchInfo()
            .doOnSubscribe {
                analyticsInteractor.logEvent("info_req")
            }
            .doOnSuccess {
                secureTaskDataRepository.save(it.getTaskParams())
            }
            .map {
                // Tag texts are joined with CRLF and trimmed, so texts "a" and "b" give "a\r\nb".
                // An empty list, or texts that trim to nothing, yield null rather than an empty
                // string.
                val tags = it.getInfo().joinToString("\r\n") { tagResponse ->
                    tagResponse.getText()
                }.trim().takeIf { tags -> tags.isNotEmpty() }

                // only the first update entry is shown
                val offer = it.getUpdates().firstOrNull()?.let { offerResponse ->
                    OfferInfo(
                        offerResponse.getTitle(),
                        offerResponse.getUrl(),
                        offerResponse.isRequired()
                    )
                }

                // The offer button stays hidden even when an offer is present.
                StartInfo(
                    chatSettings = it.getChatSettings(),
                    tags = tags,
                    showOfferButton = false,
                    offer = offer
                )
            }
    }

}
