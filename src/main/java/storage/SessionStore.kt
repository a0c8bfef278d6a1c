/*
 * Persists a session as token and uid strings in SharedPreferences, behind a generic get, save and
 * clear contract.
 */
package storage

import android.content.SharedPreferences
import model.Session

/** Keeps one value across launches. */
interface SessionStore<T> {
    fun get(): T?
    fun save(value: T)
    fun clear()
}

/** Keeps the signed-in user's session in the SDK's preferences. */
class SessionStoreImpl(private val prefs: SharedPreferences) : SessionStore<Session> {
    override fun get(): Session? {
        // The token alone decides whether a session exists; a missing uid reads back as an empty
        // string.
        val token = prefs.getString(TOKEN, null) ?: return null
        return Session(token, prefs.getString(UID, null).orEmpty())
    }

    override fun save(value: Session) = prefs.edit().putString(TOKEN, value.token).putString(UID, value.uid).apply()

    /**
     * Removes both keys, so a later get returns null.
     */
    override fun clear() = prefs.edit().remove(TOKEN).remove(UID).apply()

    private companion object {
        const val TOKEN = "session_token"
        const val UID = "session_uid"
    }
}
