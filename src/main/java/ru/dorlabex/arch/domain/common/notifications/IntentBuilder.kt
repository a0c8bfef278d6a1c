package ru.dorlabex.arch.domain.common.notifications

import android.content.Context
import android.content.Intent
import persistence.PersistentStorage
import persistence.PersistentValue

/** The intent a notification opens: the app's launcher screen (null when the app has none). */
class IntentBuilder(private val ctx: Context) {
    fun createIntent(): Intent? = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)

    fun build(): Intent? = createIntent()
}

/** A stored time in milliseconds, 0 when never set. */
internal fun PersistentStorage.longPreference(key: String) = long(key, 0L)

internal fun PersistentStorage.booleanPreference(key: String) = boolean(key, false)

internal var <T> PersistentValue<T>.value: T
    get() = get()
    set(value) = set(value)
