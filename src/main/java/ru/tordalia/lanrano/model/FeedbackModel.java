/*
 * Holds four strings (date, marka, model and reason), each with a plain getter and setter.
 */
package ru.tordalia.lanrano.model;

public class FeedbackModel {
    /**
     * The date is kept as text, and nothing here parses it or enforces a format. Fields not set
     * stay null.
     */
    private String date;
    private String marka;
    private String model;
    private String reason;

    public String getDate() {
        return date;
    }

    public String getMarka() {
        return marka;
    }

    public String getModel() {
        return model;
    }

    public String getReason() {
        return reason;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMarka(String marka) {
        this.marka = marka;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
