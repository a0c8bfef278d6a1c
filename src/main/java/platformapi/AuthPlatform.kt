package platformapi

import android.app.Activity
import io.reactivex.Single

/** A signed-in user. */
data class AuthUser(val uid: String, val email: String?)

/** The sign-in state: the user (null when nobody is signed in) and the app it signed in to. */
data class AuthResult(val user: AuthUser?, val packageName: String)

/** A sign-in service. */
interface AuthPlatform {
    fun currentAuth(): AuthResult

    fun signIn(activity: Activity): Single<out AuthResult>
}
