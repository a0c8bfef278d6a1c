/*
 * Sends a mail with a small file attached through SendMailTask to the local SmtpServer. The test
 * waits until the server holds a message for the recipient, then parses the message's raw data
 * with JavaMail. It checks the sender account, the subject, the body text and the attachment's
 * disposition and file name.
 */
package ru.tordalia.lanrano.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.activity.OldScreens.await
import smtp.SmtpServer
import java.io.File
import java.util.Properties
import javax.mail.Multipart
import javax.mail.Part
import javax.mail.Session
import javax.mail.internet.MimeMessage

@RunWith(RobolectricTestRunner::class)
class SendMailTaskTest {
    @get:Rule
    val koin = KoinStopRule()

    @Test
    fun theMessageWithItsAttachmentArrivesAtTheMailServer() {
        SmtpServer.ensureStarted()
        // The file only needs to exist and start like a PDF; its name is what the attachment must
        // keep.
        val report = File(RuntimeEnvironment.getApplication().cacheDir, "report-7.pdf").apply { writeText("%PDF-1.4") }
        SendMailTask("buyer@mail.example", "Отчёт по VIN", "Отчёт во вложении", "sender@mail.example", report.path, 1).execute()

        // The server is polled rather than read at once.
        assertTrue(await { SmtpServer.messages.any { "buyer@mail.example" in it.to } })
        // last picks the newest message to this address, in case earlier sends to the same address
        // are still held.
        val received = SmtpServer.messages.last { "buyer@mail.example" in it.to }
        assertEquals("sender@mail.example", received.account)
        // The raw data is turned back into bytes as ISO-8859-1, which maps each char 0 to 255 to
        // one byte, so the MIME parser sees the bytes as they arrived.
        val message = MimeMessage(Session.getInstance(Properties()), received.data.byteInputStream(Charsets.ISO_8859_1))
        assertEquals("Отчёт по VIN", message.subject)
        // The multipart is expected to hold the text body at index 0 and the file at index 1.
        val parts = message.content as Multipart
        assertEquals("Отчёт во вложении", parts.getBodyPart(0).content)
        assertEquals(Part.ATTACHMENT, parts.getBodyPart(1).disposition)
        assertEquals("report-7.pdf", parts.getBodyPart(1).fileName)
    }
}
