/*
 * Decides when the secure task must be fetched again and fetches it. Each successful fetch stores
 * the current time, which isRefreshNeeded compares against; the stored time starts at 0, so the
 * first check always reports a refresh.
 */
package com.tormenia.api.ru

import persistence.PersistentStorage
import com.tormenia.api.SecureTaskRefresher
import io.reactivex.Single
import ru.dorlabex.arch.domain.common.Preferences
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class RuSecureTaskRefresher(
    private val api: AutoRuApiService,
    private val sessionNumberProvider: Preferences,
    persistentStorage: PersistentStorage
) : SecureTaskRefresher {

    private val refreshTime = persistentStorage.long("api:secure:refreshTime", 0L)

    override fun isRefreshNeeded(): Boolean {
        // Using abs means a stored time more than two hours in the future also triggers a refresh;
        // with the default 0 the difference is the whole current epoch time.
        return abs(refreshTime.get() - System.currentTimeMillis()) > TimeUnit.HOURS.toMillis(2)
    }

    override fun refresh(): Single<Int> {
        return api.getStartInfo(sessionNumberProvider.sessionNumber(), "")
            .map { it.secureTask() }
            .doOnSuccess { refreshTime.set(System.currentTimeMillis()) }
    }
}
