/* Stand-in for the sign-in account store: nobody signs in here, so the account has no token. */
package shared

class AccountRepository {
    class Account(private val token: String?, private val id: String) {
        fun token(): String? = token
        fun id(): String = id
    }

    fun account(): Account = Account(null, "")
}
