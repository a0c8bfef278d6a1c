/*
 * Concrete HistoryDatabase that hands out lazily built DAOs and sets up the open helper for the
 * gos_num and lanmeno_cache tables. getCynoRiaDao and getLanmenoCacheDao share one pattern: they
 * read a volatile field without a lock first, then fill it once under synchronized (this). f
 * builds an anonymous k_2.a callback whose a creates the tables, whose b drops them, and whose g
 * checks the columns it finds against the expected ones. Several of its methods also call a method
 * on each element of h. f then wraps the callback in k_2 and passes the result to configuration.a.
 */
package com.tormenia.database;

import androidx.room.RoomDatabase;

import c.v.k_2;
import c.v.s.f_2;

import core.data.db.GibddCacheDao;
import core.data.db.GibddCacheDaoImpl;
import core.data.db.GosNumDao;
import core.data.db.GosNumDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public final class HistoryDatabase_Impl extends HistoryDatabase {
    /**
     * Both DAO fields are volatile, so a DAO built under the lock is seen fully built by threads
     * that take the unlocked fast path.
     */
    public volatile GibddCacheDao _lanmenoCacheDao;
    public volatile GosNumDao _cynoRiaDao;

    @Override // com.tormenia.database.HistoryDatabase
    public GosNumDao getCynoRiaDao() {
        GosNumDao cynoRiaDao;
        if (this._cynoRiaDao != null) {
            return this._cynoRiaDao;
        }
        // Rechecks inside the lock: when two threads both saw null, only the first builds a
        // GosNumDaoImpl and the second reads that same instance.
        synchronized (this) {
            if (this._cynoRiaDao == null) {
                this._cynoRiaDao = new GosNumDaoImpl(this);
            }
            cynoRiaDao = this._cynoRiaDao;
        }
        return cynoRiaDao;
    }

    @Override // androidx.room.RoomDatabase
    public c.v.g_2 e() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The names listed here are the two tables that f creates and g checks.
        return new c.v.g_2(this, hashMap, hashMap2, "gos_num", "lanmeno_cache");
    }

    @Override // com.tormenia.database.HistoryDatabase
    public GibddCacheDao getLanmenoCacheDao() {
        GibddCacheDao lanmenoCacheDao;
        if (this._lanmenoCacheDao != null) {
            return this._lanmenoCacheDao;
        }
        // Same double-checked scheme as getCynoRiaDao, keyed on _lanmenoCacheDao.
        synchronized (this) {
            if (this._lanmenoCacheDao == null) {
                this._lanmenoCacheDao = new GibddCacheDaoImpl(this);
            }
            lanmenoCacheDao = this._lanmenoCacheDao;
        }
        return lanmenoCacheDao;
    }

    @Override // androidx.room.RoomDatabase
    public c.x.a.c_2 f(c.v.a configuration) {
        k_2 openHelper = new k_2(configuration, new k_2.a(7) {

            @Override // c.v.k_2.a
            public void a(c.x.a.b_2 db) {
                // IF NOT EXISTS makes these statements harmless on a file that already has the
                // tables.
                db.S("CREATE TABLE IF NOT EXISTS `gos_num` (`cynoRia` TEXT NOT NULL, `vin` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `kartoteka` TEXT NOT NULL, `sts` TEXT NOT NULL, `sravni` TEXT NOT NULL, PRIMARY KEY(`cynoRia`, `vin`))");
                db.S("CREATE TABLE IF NOT EXISTS `lanmeno_cache` (`vin` TEXT NOT NULL, `checkType` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `timeUpdate` INTEGER NOT NULL, `responseMode` INTEGER NOT NULL, PRIMARY KEY(`vin`, `checkType`))");
                db.S("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string as the first hash passed to k_2 at the
                // end of f; INSERT OR REPLACE with the fixed id 42 leaves exactly one row.
                db.S("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5edea658f9b8a7c254ad0bd924a2001')");
            }

            @Override // c.v.k_2.a
            public void b(c.x.a.b_2 db) {
                // Drops both tables first, then calls b on each element of h; when h is null no
                // element is called.
                db.S("DROP TABLE IF EXISTS `gos_num`");
                db.S("DROP TABLE IF EXISTS `lanmeno_cache`");
                if (HistoryDatabase_Impl.this.h != null) {
                    int size = HistoryDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) HistoryDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            @Override // c.v.k_2.a
            public void c(c.x.a.b_2 db) {
                if (HistoryDatabase_Impl.this.h != null) {
                    int size = HistoryDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) HistoryDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            @Override // c.v.k_2.a
            public void d(c.x.a.b_2 db) {
                // Stores db in a_4 before calling o and then c on each element of h, so all of
                // them run with the field already set.
                HistoryDatabase_Impl.this.a_4 = db;
                HistoryDatabase_Impl.this.o(db);
                if (HistoryDatabase_Impl.this.h != null) {
                    int size = HistoryDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.b_2) HistoryDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override // c.v.k_2.a
            public void f(c.x.a.b_2 db) {
                c.v.s.c_2.a(db);
            }

            @Override // c.v.k_2.a
            public void e(c.x.a.b_2 db) {
            }

            @Override // c.v.k_2.a
            public k_2.b_2 g(c.x.a.b_2 db) {
                // Expected shapes follow the CREATE statements. The fourth argument is the key
                // position: 1 for cynoRia, 2 for vin, 0 outside the key.
                HashMap hashMap = new HashMap(6);
                hashMap.put("cynoRia", new f_2.a("cynoRia", "TEXT", true, 1, null, 1));
                hashMap.put("vin", new f_2.a("vin", "TEXT", true, 2, null, 1));
                hashMap.put("createdAt", new f_2.a("createdAt", "INTEGER", true, 0, null, 1));
                hashMap.put("kartoteka", new f_2.a("kartoteka", "TEXT", true, 0, null, 1));
                hashMap.put("sts", new f_2.a("sts", "TEXT", true, 0, null, 1));
                hashMap.put("sravni", new f_2.a("sravni", "TEXT", true, 0, null, 1));
                f_2 cynoRiaExpected = new f_2("gos_num", hashMap, new HashSet(0), new HashSet(0));
                // Reads the actual gos_num shape from db and compares it with the expected one
                // through equals.
                f_2 cynoRiaFound = f_2.a(db, "gos_num");
                // Returns on the first mismatch, so lanmeno_cache goes unchecked when gos_num
                // differs. The message holds both the expected and found shapes.
                if (!cynoRiaExpected.equals(cynoRiaFound)) {
                    return new k_2.b_2(false, "gos_num(com.tormenia.database.CynoRiaEntry).\n Expected:\n" + cynoRiaExpected + "\n Found:\n" + cynoRiaFound);
                }
                // Must list the same six columns as the lanmeno_cache CREATE, including responseMode
                // from MIGRATION_3_4.
                HashMap hashMap2 = new HashMap(6);
                hashMap2.put("vin", new f_2.a("vin", "TEXT", true, 1, null, 1));
                hashMap2.put("checkType", new f_2.a("checkType", "TEXT", true, 2, null, 1));
                hashMap2.put("content", new f_2.a("content", "TEXT", true, 0, null, 1));
                hashMap2.put("status", new f_2.a("status", "INTEGER", true, 0, null, 1));
                hashMap2.put("timeUpdate", new f_2.a("timeUpdate", "INTEGER", true, 0, null, 1));
                hashMap2.put("responseMode", new f_2.a("responseMode", "INTEGER", true, 0, null, 1));
                f_2 lanmenoCacheExpected = new f_2("lanmeno_cache", hashMap2, new HashSet(0), new HashSet(0));
                f_2 lanmenoCacheFound = f_2.a(db, "lanmeno_cache");
                // Reached only when gos_num matched, so a mismatch here concerns lanmeno_cache
                // alone.
                if (!lanmenoCacheExpected.equals(lanmenoCacheFound)) {
                    return new k_2.b_2(false, "lanmeno_cache(com.tormenia.database.LanmenoCacheEntry).\n Expected:\n" + lanmenoCacheExpected + "\n Found:\n" + lanmenoCacheFound);
                }
                // true with no message means both tables matched their expected shapes.
                return new k_2.b_2(true, null);
            }
        }, "b5edea658f9b8a7c254ad0bd924a2001", "2d94489d2f251619c20d4e15c8f9448d");
        // Builds the helper settings from configuration.b, configuration.c and openHelper, and
        // returns whatever configuration.a makes from them.
        c.x.a.c_2.b_2 helperConfiguration = c.x.a.c_2.b_2.a(configuration.b).c(configuration.c).b(openHelper).a();
        return configuration.a.a(helperConfiguration);
    }
}
