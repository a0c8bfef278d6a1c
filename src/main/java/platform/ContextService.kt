package platform

import android.content.Context

/** The application context, for services that must not hold an activity. */
class ContextService private constructor(val context: Context) {
    companion object {
        fun from(context: Context) = ContextService(context.applicationContext)
    }
}
