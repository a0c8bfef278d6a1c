/*
 * Holds a serializable response with a public code, a BodyNumber, a Count and a list of TOItem
 * Records.
 */
package ru.tordalia.lanrano.model.TO;

import java.io.Serializable;
import java.util.List;

public class TOResponse implements Serializable {
    public int code;
    private String BodyNumber;
    private int Count;
    private List<TOItem> Records;

    public String getBodyNumber() {
        return BodyNumber;
    }

    public int getCount() {
        return Count;
    }

    public List<TOItem> getRecords() {
        return Records;
    }
}
