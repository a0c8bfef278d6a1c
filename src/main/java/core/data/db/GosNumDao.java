package core.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import ru.dorlabex.data.storage.cynoria.CynoRiaHistoryEntity;

/**
 * The plate history's rows (table gos_num): one per plate and VIN, a repeated search replaces its
 * row. The queries run when the returned Completable or Single is subscribed.
 */
@Dao
public abstract class GosNumDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertRow(CynoRiaHistoryEntity entry);

    @Query("DELETE FROM gos_num WHERE vin = :vin AND cynoRia = :cynoRia")
    abstract void deleteRow(String vin, String cynoRia);

    @Query("SELECT * FROM gos_num ORDER BY createdAt DESC")
    abstract List<CynoRiaHistoryEntity> rows();

    public Completable insert(CynoRiaHistoryEntity entry) {
        return Completable.fromAction(() -> insertRow(entry));
    }

    public Completable delete(String vin, String cynoRia) {
        return Completable.fromAction(() -> deleteRow(vin, cynoRia));
    }

    public Single<List<CynoRiaHistoryEntity>> getAll() {
        return Single.fromCallable(this::rows);
    }
}
