package com.auto.gpt

import ru.dorlabex.arch.domain.common.interactors.AnalyticsInteractor

/** The GPT expert's analytics: the topic picker opened, a topic chosen. */
class TopicTracker(private val analytics: AnalyticsInteractor) {
    fun logOpen() = analytics.logEvent("gpt_topics", mapOf("state" to "open"))

    fun onTopicSelected(idx: Int) = analytics.logEvent("gpt_topics", mapOf("state" to "select", "topic" to idx))
}
