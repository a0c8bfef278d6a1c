/*
 * Builds an e-mail step by step and sends it with SMTP authentication. The setters and
 * addAttachment fill fields and a shared multipart; send() then creates the session, sets sender,
 * recipients and subject, puts the text first, and hands the message to the transport.
 */
package ru.tordalia.lanrano.network;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * An e-mail sent through the app's mail account over SMTP. The server is a setting: the system
 * properties "mail.smtp.host" and "mail.smtp.port", by default this machine (stubs/mail/SmtpServer).
 */
public class Mail {

    private final String user;
    private final String password;
    /**
     * Starts empty, so send() adds no recipients rather than failing on null when setTo was never
     * called.
     */
    private String[] to = new String[0];
    private String from;
    private String subject;
    private String body;
    /**
     * Attachments collect here in the order they are added; send() later adds the text part to the
     * same multipart.
     */
    private final Multipart multipart = new MimeMultipart();

    public Mail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void addAttachment(String path) throws MessagingException {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(path)));
        // The attachment's name is the path's last segment, e.g. "/data/report.pdf" is sent as
        // "report.pdf".
        part.setFileName(new java.io.File(path).getName());
        multipart.addBodyPart(part);
    }

    public void send() throws MessagingException {
        Properties props = new Properties();
        // System properties are read on each send, so changing them affects the next message.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "127.0.0.1"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "2525"));
        props.put("mail.smtp.auth", "true");
        // Because mail.smtp.auth is true, the session asks this authenticator and gets the
        // constructor's user and password.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        MimeMessage message = new MimeMessage(session);
        // Without setFrom the account's user name is the sender.
        message.setFrom(new InternetAddress(from != null ? from : user));
        for (String address : to) message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
        message.setSubject(subject, "UTF-8");
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body, "UTF-8");
        // Index 0 puts the body ahead of attachments added earlier.
        multipart.addBodyPart(text, 0);
        message.setContent(multipart);
        Transport.send(message);
    }
}
