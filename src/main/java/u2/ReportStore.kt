/*
 * Holds a context, a config store, a Gson and a report cache, and defines no behavior.
 */
package u2

import Y9.ConfigStore
import Y9.ReportCache
import android.content.Context
import com.google.gson.Gson

class ReportStore(
    private val context: Context,
    private val configStore: ConfigStore,
    private val gson: Gson,
    private val reportCache: ReportCache,
)
