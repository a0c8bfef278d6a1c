/*
 * Shows a one-time recommendation warning and exposes its outcome as a Completable. Outside debug,
 * the dialog appears only while the stored preference is true, and showing it writes false, so
 * later calls complete at once. Each shown dialog gets a fresh UUID tag, and the returned
 * Completable completes on the first RecommendDialogResult published to that tag's subject.
 */
package com.tormenia.gn.search

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import io.reactivex.Completable
import logging.Logger
import ru.dorlabex.arch.domain.common.interactors.ExtAnalyticsInteractor
import ru.tordalia.lanrano.RecommendDialogResult
import ru.tordalia.lanrano.RecommendDialogWarning
import core.AppPrefs
import core.SharedRxService
import ru.tordalia.lanrano.R
import java.util.UUID

class CynoriaDialogService(
    private val pref: AppPrefs,
    private val sharedRxService: SharedRxService,
    private val extAnalyticsInteractor: ExtAnalyticsInteractor,
    private val debug: Boolean
) {
    fun cynoriaDialog(
        activity: FragmentActivity,
        event: Pair<String, Map<String, Any?>>?
    ): Completable {
        return when {
            // Skip path: the preference is already cleared and this is not a debug run, so nothing
            // is tracked or shown.
            pref.cynoriaDialogPref().get().not() && debug.not() -> Completable.complete()
            else -> {
                if (event != null) extAnalyticsInteractor.trackEvent(event.first, event.second)
                // Cleared before the dialog shows, so the warning is not offered again even if the
                // user never answers it.
                pref.cynoriaDialogPref().set(false)
                val newTag = UUID.randomUUID().toString()
                // Other values on the subject are logged and ignored; if the subject ends before a
                // result arrives, firstOrError makes the Completable fail.
                sharedRxService
                    .subject(newTag)
                    .doOnNext { Logger.log(it.toString()) }
                    .ofType(RecommendDialogResult::class.java)
                    .doOnNext { Logger.log(it.toString()) }
                    .firstOrError()
                    .ignoreElement()
                    .also {
                        // Shown when cynoriaDialog is called, not when the Completable is
                        // subscribed.
                        RecommendDialogWarning()
                            .apply {
                                setArguments(
                                    bundleOf(
                                        "arg:text" to activity.resources.getString(R.string.cynoria_recommend_warning),
                                        "arg:tag" to newTag
                                    )
                                )
                            }
                            .show(activity.supportFragmentManager, "dialog")
                    }
            }
        }

    }
}
