package ru.tordalia.lanrano.model.db;

/** A PDF report asked for: its id on the old back end and the e-mail it was asked with. */
public class ReportDb {
    private final long id;
    private final String pdfId;
    private final String email;

    public ReportDb(long id, String pdfId, String email) {
        this.id = id;
        this.pdfId = pdfId;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getPdfId() {
        return pdfId;
    }

    public String getEmail() {
        return email;
    }
}
