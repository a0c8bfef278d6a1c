/*
 * Stand-in for the sign-in SDK (com.yandex.android:authsdk, not served): nobody is signed in
 * unless a test's own call to AuthSdk.signIn() signs someone in. Its contract answers at once,
 * with the signed-in account or none, and starts no sign-in screen.
 */
package authsdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

object AuthSdk {
    /** A signed-in account: its OAuth token and uid. */
    class Account(val token: String, val uid: String)

    @Volatile
    var account: Account? = null
        private set

    fun signIn(token: String, uid: String) {
        account = Account(token, uid)
    }

    fun signOut() {
        account = null
    }

    /** Asks for the signed-in account (selectUser: to switch accounts) with the given scopes. */
    class Contract(private val selectUser: Boolean) : ActivityResultContract<Set<String>, Account?>() {
        override fun createIntent(context: Context, input: Set<String>): Intent =
            Intent("authsdk.SIGN_IN").putExtra("scopes", input.toTypedArray()).putExtra("select_user", selectUser)

        override fun getSynchronousResult(context: Context, input: Set<String>): SynchronousResult<Account?> = SynchronousResult(account)

        override fun parseResult(resultCode: Int, intent: Intent?): Account? = account
    }
}
