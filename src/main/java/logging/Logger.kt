package logging

import timber.log.Timber

/** The app's log: every line goes to the trees planted at start. */
object Logger {
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    @JvmStatic
    fun log(message: String) = Timber.d(message)

    fun d(format: String, vararg args: Any?) = Timber.d(format, *args)

    fun e(format: String, vararg args: Any?) = Timber.e(format, *args)

    fun log(error: Throwable) = Timber.e(error)

    fun info(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    fun error(error: Throwable) = Timber.e(error)

    /** Tags the next line. */
    fun tag(tag: String): Logger = apply { Timber.tag(tag) }

    fun logError(error: Throwable, message: String) = Timber.e(error, message)

    class DebugTree : Timber.DebugTree()
}
