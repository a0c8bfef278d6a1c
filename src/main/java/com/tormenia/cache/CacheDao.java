package com.tormenia.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import io.reactivex.Single;
import java.util.List;

/** The report cache's rows; ttl is the oldest write time that still counts. A row replaces the one of its VIN and mode. */
@Dao
public abstract class CacheDao {
    @Query("SELECT * FROM report_cache WHERE vin = :vin AND createdAt >= :ttl")
    abstract List<CacheEntity> rowsByVin(String vin, long ttl);

    @Query("SELECT * FROM report_cache WHERE mode = :mode AND createdAt >= :ttl")
    abstract List<CacheEntity> rowsByMode(String mode, long ttl);

    @Query("SELECT * FROM report_cache WHERE vin IN (:vins) AND mode = :mode AND createdAt >= :ttl")
    abstract List<CacheEntity> rowsByVins(List<String> vins, String mode, long ttl);

    @Query("DELETE FROM report_cache WHERE vin = :vin AND mode = :mode")
    public abstract void deleteByVin(String vin, String mode);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(CacheEntity entity);

    public Single<List<CacheEntity>> findByVin(String vin, long ttl) {
        return Single.fromCallable(() -> rowsByVin(vin, ttl));
    }

    public Single<List<CacheEntity>> findAllByMode(String mode, long ttl) {
        return Single.fromCallable(() -> rowsByMode(mode, ttl));
    }

    /** The row of the first VIN (in the order given) that has one of the mode; EmptyException when none has. */
    public Single<CacheEntity> findByVins(List<String> vins, String mode, long ttl) {
        return Single.defer(() -> {
            List<CacheEntity> rows = rowsByVins(vins, mode, ttl);
            for (String vin : vins) {
                for (CacheEntity row : rows) {
                    if (row.vin.equals(vin)) return Single.just(row);
                }
            }
            return Single.error(new EmptyException("no " + mode + " for " + vins));
        });
    }
}
