/* Stand-in for Firebase Authentication (not served here) with the members the app calls: nobody is
 * signed in, and a Google sign-in can't be made, so it fails. */
package com.google.firebase.auth

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseUser(val uid: String, val email: String?)

/** The answer of a sign-in. */
class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    val currentUser: FirebaseUser? = null

    fun signInWithGoogle(activity: Activity): Task<AuthResult> = Tasks.forException(IllegalStateException("no Google sign-in here"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
