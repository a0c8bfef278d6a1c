package ru.tordalia.lanrano

import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/** Robolectric makes a new Application for each test while Koin's context is global. */
class KoinStopRule : ExternalResource() {
    override fun after() {
        stopKoin()
    }
}
