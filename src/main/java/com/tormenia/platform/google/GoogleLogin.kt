package com.tormenia.platform.google

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.tormenia.auth.core.AuthCancelException
import core.SharedRxService
import org.koin.android.ext.android.inject
import platformapi.AuthUser

/** Posted on the sign-in's tag once the user has signed in. */
class LoginEvent

internal object AuthUserMapper {
    fun map(user: FirebaseUser?): AuthUser? = user?.let { AuthUser(it.uid, it.email) }
}

/** Runs the Google sign-in for the tag (arg:tag): LoginEvent when signed in, else AuthCancelException. */
class GoogleLoginProxyActivity : AppCompatActivity() {
    private val sharedRxService: SharedRxService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tag = intent.getStringExtra("arg:tag").orEmpty()
        FirebaseAuth.getInstance().signInWithGoogle(this).addOnCompleteListener {
            if (it.isSuccessful) sharedRxService.subject(tag).onNext(LoginEvent())
            else sharedRxService.subject(tag).onError(AuthCancelException())
            finish()
        }
    }
}
