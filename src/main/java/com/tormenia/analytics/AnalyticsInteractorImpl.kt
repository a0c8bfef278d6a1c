package com.tormenia.analytics

import android.content.Context
import io.appmetrica.analytics.AppMetrica
import ru.dorlabex.arch.domain.common.Preferences
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** The app's events: written to the log, and reported to AppMetrica when analytics is on. */
class AnalyticsInteractorImpl(
    private val ctx: Context,
    private val enabled: Boolean,
    private val preferences: Preferences,
) : AnalyticsInteractor() {
    override fun logEvent(name: String, params: Map<String, Any?>) {
        super.logEvent(name, params)
        if (enabled) AppMetrica.reportEvent(name, params + ("session" to preferences.sessionNumber()))
    }
}
