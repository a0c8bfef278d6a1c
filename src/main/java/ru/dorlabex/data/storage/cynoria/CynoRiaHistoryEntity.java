package ru.dorlabex.data.storage.cynoria;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A row of the plate history: the plate, the VIN it was found to, when (ms), and what is known of
 * the car. Java, so that Room's processor reads it.
 */
@Entity(tableName = "gos_num", primaryKeys = {"cynoRia", "vin"})
public final class CynoRiaHistoryEntity {
    @NonNull public final String vin;
    @NonNull public final String cynoRia;
    @ColumnInfo(name = "createdAt") public final long date;
    public final String brand;
    public final String region;
    public final String model;
    @NonNull public final String comment;
    // the card index's answer (JSON), and the STS and sravni.ru data of versions 5 to 7
    @NonNull public final String kartoteka;
    @NonNull public final String sts;
    @NonNull public final String sravni;

    public CynoRiaHistoryEntity(@NonNull String vin, @NonNull String cynoRia, long date, String brand, String region,
                                String model, @NonNull String comment, @NonNull String kartoteka, @NonNull String sts,
                                @NonNull String sravni) {
        this.vin = vin;
        this.cynoRia = cynoRia;
        this.date = date;
        this.brand = brand;
        this.region = region;
        this.model = model;
        this.comment = comment;
        this.kartoteka = kartoteka;
        this.sts = sts;
        this.sravni = sravni;
    }

    @Ignore
    public CynoRiaHistoryEntity(@NonNull String vin, @NonNull String cynoRia, long date, String brand, String region,
                                String model, @NonNull String comment) {
        this(vin, cynoRia, date, brand, region, model, comment, "", "", "");
    }
}
