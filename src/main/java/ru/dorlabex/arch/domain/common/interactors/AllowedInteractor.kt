package ru.dorlabex.arch.domain.common.interactors

import config.RemoteConfigInteractor
import core.BillingStorage
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.Preferences

/** Whether the app's own card payment may be offered: only while the start call turned billing on. */
class AllowedInteractor(
    private val allowedSource: BillingStorage,
    private val preferences: Preferences,
    private val remoteConfig: RemoteConfigInteractor,
    private val setUseCache: (Boolean) -> Unit,
    private val storage: PersistentStorage,
    private val limit: Int,
) {
    fun isAllowed(): Boolean = allowedSource.billingStatus()
}
