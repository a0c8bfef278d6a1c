/*
 * A function object that turns an incoming Firebase sign-in result into an AuthResult on a
 * SingleEmitter. The AuthResult is built from the current Firebase user and the platform's package
 * name.
 */
package com.tormenia.platform.google

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.AuthResult as FirebaseAuthResult
import io.reactivex.SingleEmitter
import platformapi.AuthResult

private class HandleResultCallback(
    private val callback: SingleEmitter<AuthResult>,
    private val platform: GoogleAuthPlatform
): (FirebaseAuthResult) -> Unit {

    /**
     * result is never read; the currently signed-in Firebase user is reported instead.
     */
    override fun invoke(result: FirebaseAuthResult) {
        FirebaseAuth.getInstance()
            .currentUser
            .let {
                // Only success is ever signalled here; no path calls onError.
                callback.onSuccess(
                    AuthResult(AuthUserMapper.map(it), platform.ctx.packageName)
                )
            }
    }
}
