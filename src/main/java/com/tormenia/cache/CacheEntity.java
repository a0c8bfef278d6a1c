package com.tormenia.cache;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** One row of the report cache: a loader's answer (payload, status) for a VIN or plate and a mode, when it was written and until when it counts. */
@Entity(tableName = "report_cache", primaryKeys = {"vin", "mode"})
public class CacheEntity {
    @NonNull
    public final String vin;
    @NonNull
    public final String payload;
    @NonNull
    public final String mode;
    public final long createdAt;
    public final long expiresAt;
    public final int status;

    public CacheEntity(@NonNull String vin, @NonNull String payload, @NonNull String mode, long createdAt, long expiresAt, int status) {
        this.vin = vin;
        this.payload = payload;
        this.mode = mode;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.status = status;
    }
}
