/*
 * Maps the lifecycle of one source request onto five event names fixed at construction. Each
 * callback logs only its own name through the analytics interactor.
 */
package ru.dorlabex.arch.domain.common.interactors

/** One web source request's analytics: started, found, not found, failed, cancelled. */
class ResourceLoadInteractor(
    private val startEvent: String,
    private val foundEvent: String,
    private val notFoundEvent: String,
    private val errorEvent: String,
    private val cancelEvent: String,
    private val analytics: AnalyticsInteractor,
) {
    fun onStart() = analytics.logEvent(startEvent)

    fun onFound() = analytics.logEvent(foundEvent)

    fun onNotFound() = analytics.logEvent(notFoundEvent)

    fun onError() = analytics.logEvent(errorEvent)

    /**
     * Disposal counts as cancellation and logs the cancel event.
     */
    fun onDispose() = analytics.logEvent(cancelEvent)
}
