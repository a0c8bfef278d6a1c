package ru.tordalia.lanrano.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import com.example.GosNumDao
import com.example.VinDao

/**
 * Exposes the DAOs. Register migration when building the database so that version-1 files gain
 * lanmeno_cache.
 */
abstract class HistoryDatabase : RoomDatabase() {
    abstract fun cynoRia(): GosNumDao
    abstract fun getVinDao(): VinDao

    companion object {
        // Version 2 adds the lanmeno_cache table
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The composite key allows one cached row per VIN and check type. IF NOT EXISTS
                // makes a repeat run harmless.
                database.execSQL("CREATE TABLE IF NOT EXISTS `lanmeno_cache` (`vin` TEXT NOT NULL, `checkType` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `timeUpdate` INTEGER NOT NULL, PRIMARY KEY(`vin`, `checkType`))")
            }
        }

        val migration: Migration
            get() = MIGRATION_1_2
    }
}
