/* Stand-in for the sign-in account store: nobody signs in here, so the account has no token; only a
   test's own signIn() gives it one. */
package shared

class AccountRepository {
    class Account(private val token: String?, private val id: String) {
        fun token(): String? = token
        fun id(): String = id
    }

    private var account = Account(null, "")

    fun account(): Account = account

    fun signIn(token: String, id: String) {
        account = Account(token, id)
    }
}
