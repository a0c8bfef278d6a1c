/*
 * Loads info, logs an analytics event on subscription, and persists the task parameters and state
 * on success. It then builds a StartInfo with joined message text and no offer.
 */
package com.tormenia.api.uk

import startinfo.StartInfo
import storage.AppPrefs
import io.reactivex.Single
import securetask.SecureTaskDataRepository
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

class UkStartInfoInteractor(
    private val api: ActionListener,
    private val secureTaskDataRepository: SecureTaskDataRepository,
    private val analyticsInteractor: AnalyticsInteractor,
    private val prefs: AppPrefs
) : StartInfoInteractor {

    override fun load(): Single<StartInfo> {
        return api.getInfo()
            .doOnSubscribe {
                analyticsInteractor.logEvent("info_req")
            }
            .doOnSuccess {
                secureTaskDataRepository.save(it.getTaskParams())
                // The state is written before the mapping step, so it is kept even if building
                // StartInfo later fails.
                prefs.getInfoState().set(it.getState())
            }
            .map {
                // Any exception while reading or joining messages is swallowed and tags become
                // null, as they also do when the joined text is blank.
                val tags = runCatching {
                    it.getMessages().joinToString("\r\n") { tagResponse ->
                        tagResponse.getText()
                    }.trim().takeIf { tags -> tags.isNotEmpty() }
                }.getOrNull()
                StartInfo(
                    chatSettings = it.getChatSettings(),
                    tags = tags,
                    showOfferButton = false
                )
            }
    }

}
