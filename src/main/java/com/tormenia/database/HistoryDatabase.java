/*
 * Room database declared at version 8, with one static Migration for each step from 1 up to 8.
 * Room chains the migrations registered with it in order, so a database at version 3 runs 3→4 and
 * each later step up to 7→8, each building on the columns that earlier steps added. The Companion
 * hands out the same Migration objects as the static fields.
 */
package com.tormenia.database;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import core.data.db.GosNumDao;
import core.data.db.VinDao;
import ru.dorlabex.data.storage.cynoria.CynoRiaHistoryEntity;

/** The plate history (gos_num) and the VIN history; Room's processor writes HistoryDatabase_Impl. */
@Database(entities = {CynoRiaHistoryEntity.class, Vin.class}, version = 8, exportSchema = false)
public abstract class HistoryDatabase extends RoomDatabase {
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets this run even where lanmeno_cache already exists.
            database.execSQL("CREATE TABLE IF NOT EXISTS `lanmeno_cache` (`vin` TEXT NOT NULL, `checkType` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `timeUpdate` INTEGER NOT NULL, PRIMARY KEY(`vin`, `checkType`))");
        }
    };
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite adds a NOT NULL column only when it has a non-null default, so rows that
            // existed before get createdAt 0 rather than a real insert time.
            database.execSQL("alter TABLE `gos_num` add column `createdAt` INTEGER NOT NULL default 0");
        }
    };
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Cached rows from before version 4 read back with responseMode 0, the same value
            // ResponseData uses when none is given.
            database.execSQL("alter TABLE `lanmeno_cache` add column `responseMode` INTEGER NOT NULL default 0");
        }
    };
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The empty-string default meets NOT NULL for plates already stored, and the same
            // pattern repeats for sts and sravni below.
            database.execSQL("alter TABLE `gos_num` add column `kartoteka` text NOT NULL default ''");
        }
    };
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("alter TABLE `gos_num` add column `sts` text NOT NULL default ''");
        }
    };
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("alter TABLE `gos_num` add column `sravni` text NOT NULL default ''");
        }
    };
    // Version 8: the plate search's rows keep the car's brand, model, region and a comment; the VIN
    // history gets its table.
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // brand, region and model have no NOT NULL, so they need no default and older rows
            // hold NULL in them; comment is NOT NULL and so needs its empty default.
            database.execSQL("alter TABLE `gos_num` add column `brand` text");
            database.execSQL("alter TABLE `gos_num` add column `region` text");
            database.execSQL("alter TABLE `gos_num` add column `model` text");
            database.execSQL("alter TABLE `gos_num` add column `comment` text NOT NULL default ''");
            // AUTOINCREMENT makes SQLite never reuse an id, even after the row with the highest id
            // is deleted.
            database.execSQL("CREATE TABLE IF NOT EXISTS `vin_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `value` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        }
    };
    // Single shared instance whose getters return the static Migration fields themselves, not
    // copies.
    public static final Companion Companion = new Companion();

    public abstract GosNumDao getCynoRiaDao();

    public abstract VinDao getVinDao();

    public static final class Companion {
        public Companion() {
        }

        public final Migration getMigration1To2() {
            return HistoryDatabase.MIGRATION_1_2;
        }

        public final Migration getMigration2To3() {
            return HistoryDatabase.MIGRATION_2_3;
        }

        public final Migration getMigration3To4() {
            return HistoryDatabase.MIGRATION_3_4;
        }

        public final Migration getMigration4To5() {
            return HistoryDatabase.MIGRATION_4_5;
        }

        public final Migration getMigration5To6() {
            return HistoryDatabase.MIGRATION_5_6;
        }

        public final Migration getMigration6To7() {
            return HistoryDatabase.MIGRATION_6_7;
        }
    }
}
