package ru.tordalia.lanrano.db;

import android.content.Context;

import com.tormenia.database.HistoryDatabase;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;

import core.data.db.VinDao;
import ru.tordalia.lanrano.model.db.VinDb;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The VINs checked, over the app's history database (the vin_history table that the VIN search
 * fills too). Between open() and close(), addVin saves one in the background.
 */
public class VinDBDataSource {

    private VinDao vinDao;

    public VinDBDataSource(Context context) {
    }

    public void open() {
        vinDao = KoinJavaComponent.<HistoryDatabase>get(HistoryDatabase.class).getVinDao();
    }

    public void close() {
        vinDao = null;
    }

    public void addVin(String vin) {
        vinDao.save(vin).subscribeOn(Schedulers.io()).subscribe(() -> { }, Timber::e);
    }

    /** Oldest first. */
    public ArrayList<VinDb> getAllVins() {
        ArrayList<VinDb> vins = new ArrayList<>();
        for (com.tormenia.database.Vin row : vinDao.load().subscribeOn(Schedulers.io()).blockingGet()) {
            vins.add(0, new VinDb(row.id, row.value));
        }
        return vins;
    }

    public void deleteVin(long id) {
        KoinJavaComponent.<HistoryDatabase>get(HistoryDatabase.class).getVinDao().remove(id).subscribeOn(Schedulers.io()).subscribe(() -> { }, Timber::e);
    }
}
