package entities

import startinfo.ProviderInfo

/** What the launcher learned at start: the start call's answers, and whether this is the first open. */
data class SplashState(
    val status: String?,
    val title: Boolean,
    val text: Boolean,
    val isFirstOpen: Boolean,
    val payload: ProviderInfo?,
)
