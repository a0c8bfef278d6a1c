package ru.tordalia.lanrano.db;

import android.content.Context;

import com.tormenia.database.HistoryDatabase;

import org.koin.java.KoinJavaComponent;

import core.data.db.VinDao;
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
}
