/*
 * Wraps Room's synchronous VIN-history queries in RxJava types, so each query runs only when
 * subscribed, on whatever scheduler the caller picks.
 */
package core.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.tormenia.database.Vin;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/** The VIN history (table vin_history), newest first. The queries run when the result is subscribed. */
@Dao
public abstract class VinDao {
    @Insert
    abstract void insertRow(Vin vin);

    /**
     * Sorting by id DESC breaks ties between rows saved in the same millisecond.
     */
    @Query("SELECT * FROM vin_history ORDER BY timestamp DESC, id DESC")
    abstract List<Vin> rows();

    @Query("DELETE FROM vin_history WHERE id = :id")
    abstract void deleteRow(long id);

    public Completable save(String vin) {
        // The timestamp is taken at subscription time, not when save is called.
        return Completable.fromAction(() -> insertRow(new Vin(0, vin, System.currentTimeMillis())));
    }

    public Single<List<Vin>> load() {
        return Single.fromCallable(this::rows);
    }

    public Completable remove(long id) {
        return Completable.fromAction(() -> deleteRow(id));
    }
}
