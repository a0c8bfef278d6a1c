package repository

import java.util.concurrent.TimeUnit

/** How long a cached result of a mode stays fresh. */
class GibddModeLoader {
    fun getTtl(mode: String): Long = TimeUnit.DAYS.toMillis(1)
}
