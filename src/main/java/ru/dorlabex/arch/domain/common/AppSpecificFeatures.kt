package ru.dorlabex.arch.domain.common

/** The build's own switches: mockResponses answers the GIBDD checks from the bundled samples. */
class AppSpecificFeatures(private val mockResponses: Boolean) {
    fun useMockResponses() = mockResponses

    val isEnabled get() = mockResponses
}
