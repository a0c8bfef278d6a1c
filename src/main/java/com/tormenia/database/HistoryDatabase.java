package com.tormenia.database;

import androidx.room.RoomDatabase;

import core.data.db.GibddCacheDao;
import core.data.db.GosNumDao;

public abstract class HistoryDatabase extends RoomDatabase {
    /**
     * Each step's SQL must leave tables matching the CREATE statements and the schema check in
     * HistoryDatabase_Impl.
     */
    public static final c.v.r.a MIGRATION_1_2 = new c.v.r.a(1, 2) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            // IF NOT EXISTS lets this run even where lanmeno_cache already exists.
            database.S("CREATE TABLE IF NOT EXISTS `lanmeno_cache` (`vin` TEXT NOT NULL, `checkType` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `timeUpdate` INTEGER NOT NULL, PRIMARY KEY(`vin`, `checkType`))");
        }
    };
    public static final c.v.r.a MIGRATION_2_3 = new c.v.r.a(2, 3) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            // SQLite needs a default when a NOT NULL column is added to a table with rows, so
            // existing rows get 0.
            database.S("alter TABLE `gos_num` add column `createdAt` INTEGER NOT NULL default 0");
        }
    };
    public static final c.v.r.a MIGRATION_3_4 = new c.v.r.a(3, 4) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            // The default 0 fills existing cache rows, because the column is NOT NULL.
            database.S("alter TABLE `lanmeno_cache` add column `responseMode` INTEGER NOT NULL default 0");
        }
    };
    public static final c.v.r.a MIGRATION_4_5 = new c.v.r.a(4, 5) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            // Existing rows get '' here and in the next two steps, as NOT NULL requires on a
            // populated table.
            database.S("alter TABLE `gos_num` add column `kartoteka` text NOT NULL default ''");
        }
    };
    public static final c.v.r.a MIGRATION_5_6 = new c.v.r.a(5, 6) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            database.S("alter TABLE `gos_num` add column `sts` text NOT NULL default ''");
        }
    };
    public static final c.v.r.a MIGRATION_6_7 = new c.v.r.a(6, 7) {

        @Override // c.v.r.a
        public void a(c.x.a.b_2 database) {
            database.S("alter TABLE `gos_num` add column `sravni` text NOT NULL default ''");
        }
    };
    public static final Companion Companion = new Companion();

    public abstract GibddCacheDao getLanmenoCacheDao();

    public abstract GosNumDao getCynoRiaDao();

    public static final class Companion {
        public Companion() {
        }

        public final c.v.r.a getMigration1To2() {
            return HistoryDatabase.MIGRATION_1_2;
        }

        public final c.v.r.a getMigration2To3() {
            return HistoryDatabase.MIGRATION_2_3;
        }

        public final c.v.r.a getMigration3To4() {
            return HistoryDatabase.MIGRATION_3_4;
        }

        public final c.v.r.a getMigration4To5() {
            return HistoryDatabase.MIGRATION_4_5;
        }

        public final c.v.r.a getMigration5To6() {
            return HistoryDatabase.MIGRATION_5_6;
        }

        public final c.v.r.a getMigration6To7() {
            return HistoryDatabase.MIGRATION_6_7;
        }
    }
}
