package ru.dorlabex.arch.domain.common.interactors

import logging.Logger

/** The app's analytics events with their params; each one is written to the app's log. */
open class AnalyticsInteractor {
    open fun logEvent(name: String, params: Map<String, Any?> = emptyMap()) = Logger.log("event $name $params")
}
