/*
 * Requests info from the API and emits its task parameter as an Int. The millis of each successful
 * fetch are recorded under the same storage key the launch-info refresher uses.
 */
package com.tormenia.api.uk

import storage.PersistentStorage
import storage.PersistentValue
import com.tormenia.api.SecureTaskRefresher
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.Preferences

class UkSecureTaskRefresher(
    private val api: UkMotApi,
    private val prefs: Preferences,
    persistentStorage: PersistentStorage
) : SecureTaskRefresher {

    private val refreshTime: PersistentValue<Long> =
        persistentStorage.long("api:secure:refreshTime")

    override fun refresh(): Single<Int> {
        return api.info()
            .map {
                it.getTaskParams()
            }
            .doOnSuccess {
                refreshTime.set(System.currentTimeMillis())
            }
    }

    /**
     * Always true, so every check asks for a refresh.
     */
    override fun shouldRefresh(): Boolean {
        return true
    }

}
