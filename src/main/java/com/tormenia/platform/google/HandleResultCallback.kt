package com.tormenia.platform.google

import W6.l_2
import com.google.firebase.auth.FirebaseAuth
import i4.h_2
import platformapi.AuthResult

private class HandleResultCallback(
    private val callback: l_2<AuthResult>,
    private val platform: GoogleAuthPlatform
): (h_2) -> Unit {

    /**
     * p1 is never read; the currently signed-in Firebase user is reported instead.
     */
    override fun invoke(p1: h_2) {
        FirebaseAuth.getInstance()
            .e()
            .let {
                callback.onSuccess(
                    AuthResult(AuthUserMapper.map(it), platform.ctx.packageName)
                )
            }
    }
}
