/*
 * Logs a named event, with no parameters, through the AnalyticsInteractor that Koin is asked for
 * on each call.
 */
package com.example

import android.content.Context
import org.koin.java.KoinJavaComponent
import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** The older screens' analytics events. */
object AnalyticsLogger {
    fun logEvent(context: Context, name: String) = KoinJavaComponent.get<AnalyticsInteractor>(AnalyticsInteractor::class.java).logEvent(name)
}
