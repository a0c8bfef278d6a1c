/* Stand-in for the crash-reporting service client: crashes are written to the app's log
 * instead of being sent anywhere. */
package services

import android.content.Context
import logging.Logger

class CrashReporter {
    fun log(message: String) = Logger.log(message)

    fun initialize(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Logger.log(error)
            previous?.uncaughtException(thread, error)
        }
    }
}
