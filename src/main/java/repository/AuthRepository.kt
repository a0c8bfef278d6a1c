package repository

import android.app.Activity
import platformapi.AuthPlatform

/** The account: who is signed in, and signing in. */
class AuthRepository(private val platform: AuthPlatform) {
    fun getAuthState() = platform.currentAuth()

    fun authorize(activity: Activity) = platform.signIn(activity)
}
