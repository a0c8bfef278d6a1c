package ru.dorlabex.arch.domain.common.interactors

import logging.Logger

/** The app's analytics events; each one is written to the app's log. */
class EventTracker {
    fun track(event: String) = Logger.log("event $event")
}
