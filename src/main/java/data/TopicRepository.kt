package data

import config.RemoteConfigInteractor

/** The GPT expert's topics, from the remote config. */
class TopicRepository(private val remoteConfig: RemoteConfigInteractor) {
    fun getTopicJson(idx: Int): String = remoteConfig.gptTopic(idx)
}
