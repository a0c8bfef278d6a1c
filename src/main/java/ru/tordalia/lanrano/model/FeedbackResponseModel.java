/*
 * Holds a serializable response made of a status, a vin and a table of string rows.
 */
package ru.tordalia.lanrano.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class FeedbackResponseModel implements Serializable {
    private List<List<String>> data;
    private String status;
    private String vin;

    public List<List<String>> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getVin() {
        return vin;
    }

    /**
     * A non-empty status decides alone: OK gives false and any other status, including EMPTY,
     * gives true. When status is null or empty, the result is false only if data has a first row
     * with at least one cell.
     */
    public boolean isEmpty() {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("EMPTY")) {
                return true;
            } else if (status.equals("OK")) {
                return false;
            }
        } else if (data != null && data.size() > 0 && data.get(0) != null && data.get(0).size() > 0) {
            return false;
        }
        return true;
    }
}
