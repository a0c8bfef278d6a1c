/* Stands for the mail provider's SMTP server that the app's mail account sends through (network.Mail): a small
   SMTP server on 127.0.0.1 that signs in any account (AUTH LOGIN or PLAIN) and keeps every message it receives. */
package smtp

import java.net.InetAddress
import java.net.ServerSocket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

object SmtpServer {

    /** A message as received: the signed-in account, the envelope's sender and recipients, and its text (headers and body). */
    class Received(val account: String?, val from: String, val to: List<String>, val data: String)

    val messages = CopyOnWriteArrayList<Received>()
    private var socket: ServerSocket? = null

    /** Starts the server on a free port once and points the settings "mail.smtp.host" and "mail.smtp.port" at it. */
    @Synchronized
    fun ensureStarted() {
        val server = socket ?: ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { server ->
            socket = server
            thread(isDaemon = true) { while (true) server.accept().let { client -> thread(isDaemon = true) { client.use { session(it) } } } }
        }
        System.setProperty("mail.smtp.host", "127.0.0.1")
        System.setProperty("mail.smtp.port", server.localPort.toString())
    }

    private fun session(client: java.net.Socket) {
        val input = client.getInputStream().bufferedReader(Charsets.ISO_8859_1)
        val out = client.getOutputStream().writer(Charsets.ISO_8859_1)
        fun reply(line: String) = out.apply { write(line + "\r\n") }.flush()
        fun decode(s: String) = String(Base64.getDecoder().decode(s.trim()), Charsets.UTF_8)
        var account: String? = null
        var from = ""
        val to = mutableListOf<String>()
        reply("220 127.0.0.1 ESMTP")
        while (true) {
            val line = input.readLine() ?: return
            val command = line.uppercase()
            when {
                command.startsWith("EHLO") -> { reply("250-127.0.0.1"); reply("250 AUTH LOGIN PLAIN") }
                command.startsWith("HELO") -> reply("250 127.0.0.1")
                command.startsWith("AUTH PLAIN") -> {
                    val credentials = line.substring(10).trim().ifEmpty { reply("334 "); input.readLine() }
                    account = decode(credentials).split('\u0000').getOrNull(1)
                    reply("235 2.7.0 Authentication successful")
                }
                command.startsWith("AUTH LOGIN") -> {
                    reply("334 VXNlcm5hbWU6")
                    account = decode(input.readLine())
                    reply("334 UGFzc3dvcmQ6")
                    input.readLine()
                    reply("235 2.7.0 Authentication successful")
                }
                command.startsWith("MAIL FROM:") -> { from = line.substring(10).trim('<', '>', ' '); to.clear(); reply("250 OK") }
                command.startsWith("RCPT TO:") -> { to += line.substring(8).trim('<', '>', ' '); reply("250 OK") }
                command == "DATA" -> {
                    reply("354 End data with <CR><LF>.<CR><LF>")
                    val data = generateSequence { input.readLine() }.takeWhile { it != "." }.map { it.removePrefix(".") }.joinToString("\r\n")
                    messages += Received(account, from, to.toList(), data)
                    reply("250 OK: queued")
                }
                command == "QUIT" -> { reply("221 Bye"); return }
                else -> reply("250 OK")
            }
        }
    }
}
