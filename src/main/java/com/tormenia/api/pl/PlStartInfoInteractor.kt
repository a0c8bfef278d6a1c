/*
 * Fetches start info from the API, logs an analytics event and stores the response's secure task
 * before emitting.
 */
package com.tormenia.api.pl

import core.AppPrefs
import io.reactivex.Single
import model.StartInfo
import ru.dorlabex.arch.domain.common.StartInfoInteractor
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor
import securetask.SecureTaskDataRepository

class PlStartInfoInteractor(
    private val api: PlStartInfoApi,
    private val secureTaskDataRepository: SecureTaskDataRepository,
    private val analyticsInteractor: AnalyticsInteractor,
    private val prefs: AppPrefs,
) : StartInfoInteractor {

    override fun load(): Single<StartInfo> = api.fetchStartInfo()
        .doOnSubscribe { analyticsInteractor.logEvent("info_req") }
        .doOnSuccess { secureTaskDataRepository.saveTask(it.secureTask) }
        // The response itself is not mapped; a default start info is returned
        .map { _ -> StartInfo(false, null, false) }
}
