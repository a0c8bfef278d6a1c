package com.example

import android.content.Context
import org.koin.core.context.GlobalContext
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** The older screens' analytics events, sent through the app's analytics. */
object Analytics {
    fun logEvent(context: Context, event: String) {
        GlobalContext.get().get<AnalyticsInteractor>().logEvent(event)
    }
}
