/* Stand-in for the support mailbox that the app's logs are mailed to (no mail server is reachable here):
 * each letter sent (subject and body) is kept in the process, in the order sent. */
package mail

import java.util.concurrent.CopyOnWriteArrayList

object LogMailbox {
    class Letter(val subject: String, val body: String)

    private val letters = CopyOnWriteArrayList<Letter>()

    fun send(subject: String, body: String) {
        letters += Letter(subject, body)
    }

    fun letters(): List<Letter> = letters.toList()
}
