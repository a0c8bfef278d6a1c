/*
 * Wraps the list of OwnershipPeriod entries so Gson can parse it and Java serialization can carry
 * it.
 */
package ru.tordalia.lanrano.model.history;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OwnershipPeriods implements Serializable {

    /**
     * The JSON key is singular while the accessors are plural. Parsing depends only on the
     * annotation, so the field can be renamed without touching the JSON.
     */
    @SerializedName("ownershipPeriod")
    private ArrayList<OwnershipPeriod> ownershipPeriod;

    public ArrayList<OwnershipPeriod> getOwnershipPeriods() {
        return ownershipPeriod;
    }

    public void setOwnershipPeriods(final ArrayList<OwnershipPeriod> ownershipPeriods) {
        this.ownershipPeriod = ownershipPeriods;
    }
}
