package com.tormenia.models;

import common.app.models.BaseModel;
import common.app.models.KartotekaRecord;
import e.i.f.q.c_2;

import j.z.c.r_2;

import java.util.List;

/**
 * count comes from its own JSON field and is never checked against the size of records.
 */
public final class KartotekaHistory extends BaseModel {

    @c_2("count")
    private int count;

    @c_2("records")
    private List<KartotekaRecord> records;

    public final List<KartotekaRecord> getRecords() {
        return records;
    }

    @Override
    public boolean equals(Object other) {
        // Equality covers both count and records, so equal lists with different counts are not
        // equal.
        if (this == other) {
            return true;
        } else if (!(other instanceof KartotekaHistory)) {
            return false;
        } else {
            KartotekaHistory history = (KartotekaHistory)other;
            if (this.count != history.count) {
                return false;
            } else if (!r_2.a(this.records, history.records)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal histories hash alike.
        return this.count * 31 + this.records.hashCode();
    }

    @Override
    public String toString() {
        return "KartotekaHistory(count=" + this.count + ", items=" + this.records + ")";
    }
}
