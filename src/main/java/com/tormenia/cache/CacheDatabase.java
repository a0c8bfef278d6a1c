package com.tormenia.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/** The report cache kept on the device; Room's processor writes CacheDatabase_Impl. */
@Database(entities = {CacheEntity.class}, version = 1, exportSchema = false)
public abstract class CacheDatabase extends RoomDatabase {
    public abstract CacheDao dao();
}
