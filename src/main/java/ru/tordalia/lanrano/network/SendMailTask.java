/*
 * Sends one email off the main thread. The constructors store the recipient, subject, body, sender
 * and an optional attachment path, and doInBackground builds a Mail from them and sends it.
 * Exceptions are logged, not returned.
 */
package ru.tordalia.lanrano.network;

import android.os.AsyncTask;
import android.util.Log;

public class SendMailTask extends AsyncTask<Void, Void, Void> {

    private String mail;
    private String title;
    private String body;
    private String from;
    private String filepath;
    private int type;

    /**
     * This constructor leaves filepath null, so the message goes out without an attachment.
     */
    public SendMailTask (String mail, String title, String body, String from, int type) {
        this.mail = mail;
        this.title = title;
        this.body = body;
        this.from = from;
        this.type = type;
    }

    public SendMailTask (String mail, String title, String body, String from, String filepath, int type) {
        this.mail = mail;
        this.title = title;
        this.body = body;
        this.from = from;
        this.filepath = filepath;
        this.type = type;
    }

    /**
     * Runs on a worker thread once execute is called, and builds a new Mail object on every run.
     */
    @Override
    protected Void doInBackground(Void... params) {
        Mail m = new Mail("sender@mail.example", "MAIL_PASSWORD");

        String[] toArr = { mail, mail };
        m.setTo(toArr);
        m.setFrom(from);
        m.setSubject(title);
        m.setBody(body);

        try {
            // The attachment is added inside the try, so a failing path also skips the send and is
            // only logged.
            if(filepath != null) {
                m.addAttachment(filepath);
            }
            m.send();
        } catch(Exception e) {

            // The task returns null either way, so the caller cannot tell a sent message from a
            // failed one.
            Log.e("MailApp", "Could not send email", e);
        }
        return null;
    }
}
