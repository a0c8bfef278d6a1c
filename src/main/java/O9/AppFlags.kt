package O9

import android.content.Context
import android.content.pm.ApplicationInfo

object FlagChecker {
    /** Test builds are the debuggable ones. */
    fun isTest(context: Context): Boolean =
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}

class PromoSource

interface SplashLogic
