package ru.tordalia.lanrano.model;

/**
 * Read-only pair of strings. This class has no setters, so the fields are filled only from outside
 * it.
 */
public class ProbegModel {
    private String Date;
    private String Probeg;

    public String getDate() {
        return Date;
    }

    public String getProbeg() {
        return Probeg;
    }
}
