/*
 * Gson-mapped model that pairs a count with a list of KartotekaRecord items, and compares, hashes
 * and prints both fields.
 */
package com.tormenia.models;

import common.app.models.BaseModel;
import common.app.models.KartotekaRecord;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import java.util.List;

public final class KartotekaHistory extends BaseModel {

    /**
     * Taken as sent in the JSON; nothing here ties it to the size of records.
     */
    @SerializedName("count")
    private int count;

    @SerializedName("records")
    private List<KartotekaRecord> records;

    public final List<KartotekaRecord> getRecords() {
        return records;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof KartotekaHistory)) {
            return false;
        } else {
            KartotekaHistory history = (KartotekaHistory)other;
            if (this.count != history.count) {
                return false;
            } else if (!Objects.equals(this.records, history.records)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Example: count 2 with null records gives 2 * 31 + 0 = 62.
        return this.count * 31 + Objects.hashCode(this.records);
    }

    @Override
    public String toString() {
        // The records list is printed under the label items.
        return "KartotekaHistory(count=" + this.count + ", items=" + this.records + ")";
    }
}
