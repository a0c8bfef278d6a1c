package ru.tordalia.lanrano.model.history;

import java.io.Serializable;

/** The vehicle passport (PTS) of a GIBDD history answer. */
public class VehiclePassport implements Serializable {
    private String number;
    private String issue;

    public String getNumber() {
        return number;
    }

    public String getIssue() {
        return issue;
    }
}
