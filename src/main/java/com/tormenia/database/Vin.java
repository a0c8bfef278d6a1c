package com.tormenia.database;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the VIN history: a checked VIN and when (ms). Java, so that Room's processor reads it. */
@Entity(tableName = "vin_history")
public final class Vin {
    @PrimaryKey(autoGenerate = true) public final long id;
    @NonNull public final String value;
    public final long timestamp;

    public Vin(long id, @NonNull String value, long timestamp) {
        this.id = id;
        this.value = value;
        this.timestamp = timestamp;
    }
}
