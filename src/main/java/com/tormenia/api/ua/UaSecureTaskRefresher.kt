/*
 * Fetches launch info for the stored device id and emits its task parameter as an Int. The
 * wall-clock millis of each successful fetch are recorded in persistent storage.
 */
package com.tormenia.api.ua

import storage.PersistentStorage
import storage.PersistentValue
import com.tormenia.api.SecureTaskRefresher
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.Preferences

class UaSecureTaskRefresher(
    private val api: AutoUaApiService,
    private val prefs: Preferences,
    persistentStorage: PersistentStorage
) : SecureTaskRefresher {

    private val refreshTime: PersistentValue<Long> =
        persistentStorage.long("api:secure:refreshTime")

    override fun refresh(): Single<Int> {
        return api.getAppLaunchInfoRx(prefs.getDeviceId())
            .map {
                it.getTaskParams()
            }
            .doOnSuccess {
                refreshTime.set(System.currentTimeMillis())
            }
    }

    /**
     * Returns true unconditionally, so callers are told to refresh on every check.
     */
    override fun shouldRefresh(): Boolean {
        return true
    }

}
