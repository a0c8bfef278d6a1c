/*
 * Signs in with Firebase Auth. If a user is already signed in, the current result is returned at
 * once. Otherwise a proxy activity is launched, and the result is awaited on a shared Rx subject
 * keyed by a tag. Each AuthResult pairs the mapped user with the app's package name.
 */
package com.tormenia.platform.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.firebase.auth.FirebaseAuth
import core.SharedRxService
import io.reactivex.Single
import platformapi.AuthPlatform
import platformapi.AuthResult
import java.util.UUID

internal class GoogleAuthPlatform(
    internal val ctx: Context,
    private val sharedRxService: SharedRxService
) : AuthPlatform {

    override fun currentAuth(): AuthResult {
        return AuthUserMapper.map(FirebaseAuth.getInstance().currentUser).let {
            AuthResult(it, ctx.packageName)
        }
    }

    override fun signIn(activity: Activity): Single<out AuthResult> {
        val authResult = currentAuth()
        return if (authResult.user != null) {
            Single.just(authResult)
        } else {
            // A new random tag keys the subject, so this Single waits only for events sent under
            // the tag passed to the proxy activity as arg:tag.
            val tag = UUID.randomUUID().toString()
            val intent = Intent(activity, GoogleLoginProxyActivity::class.java)
            intent.putExtra("arg:tag", tag)

            activity.startActivity(intent)

            // The first LoginEvent completes the Single. The user is then read again from
            // FirebaseAuth, and the !! throws if no user is signed in by that point.
            sharedRxService.subject(tag).ofType(
                LoginEvent::class.java
            ).firstOrError().map { _ ->
                FirebaseAuth.getInstance().currentUser!!.let {
                    AuthResult(AuthUserMapper.map(it), ctx.packageName)
                }
            }
        }
    }
}
