/*
 * Holds Date, Probeg, a code and a string-to-string history map. It has only getters, so nothing
 * here fills the fields.
 */
package ru.tordalia.lanrano.model;

public class ProbegModel {
    private String Date;
    private String Probeg;
    private int code;
    private java.util.Map<String, String> history;

    public int getCode() {
        return code;
    }

    public java.util.Map<String, String> getHistory() {
        return history;
    }

    public String getDate() {
        return Date;
    }

    public String getProbeg() {
        return Probeg;
    }
}
