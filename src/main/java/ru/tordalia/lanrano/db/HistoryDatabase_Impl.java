/*
 * Builds the open helper for a SQL database holding the gos_num and lanmeno_cache tables, and
 * serves the DAOs that read them. createOpenHelper wraps a VersionedCallback delegate with several
 * jobs: it creates or drops the tables, it checks after a migration that each live table's schema
 * equals the expected one, and on open it stores the database, initialises the tracker and
 * forwards to any registered callbacks. createTableTracker names the same two tables. Both DAO
 * getters lock on this instance to build each DAO once.
 */
package ru.tordalia.lanrano.db;

import com.example.SqlDatabase;
import com.example.SqlOpenHelper;
import com.example.DatabaseConfig;
import com.example.TableTracker;
import com.example.VersionedCallback;
import com.example.TableSchema;
import com.example.VinDao;
import com.example.VinDaoImpl;
import com.example.GosNumDao;
import com.example.GosNumDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Database implementation at schema version 2. It creates and checks the gos_num and lanmeno_cache
 * tables and hands out one lazily built instance of each DAO.
 */
public class HistoryDatabase_Impl extends HistoryDatabase {
  /**
   * Volatile so that the unsynchronised first read in cynoRia() sees a DAO fully built by another
   * thread. It stays null until the first call.
   */
  private volatile GosNumDao cynoRiaDao;

  /**
   * Volatile for the same reason as cynoRiaDao; getVinDao() fills it on first use.
   */
  private volatile VinDao vinDao;

  @Override
  protected SqlOpenHelper createOpenHelper(DatabaseConfig config) {
    // The delegate takes 2 as its version. The first string passed after the delegate is the same
    // value that createAllTables writes into room_master_table.
    final VersionedCallback _openHelper = new VersionedCallback(config, new VersionedCallback.Delegate(2) {
      @Override
      public void createAllTables(SqlDatabase _db) {
        // The composite key lets one cynoRia map to several vins and one vin to several cynoRia
        // values; only an exact duplicate pair is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gos_num` (`cynoRia` TEXT NOT NULL, `vin` TEXT NOT NULL, PRIMARY KEY(`cynoRia`, `vin`))");
        // There is at most one row per (vin, checkType) pair. content is TEXT, status and
        // timeUpdate are INTEGER, and every column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lanmeno_cache` (`vin` TEXT NOT NULL, `checkType` TEXT NOT NULL, `content` TEXT NOT NULL, `status` INTEGER NOT NULL, `timeUpdate` INTEGER NOT NULL, PRIMARY KEY(`vin`, `checkType`))");
        // room_master_table is created with the data tables. Because the insert uses INSERT OR
        // REPLACE on id 42, the table keeps a single row however often creation runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"efba66a6405657bbc8e6798a73f65a77\")");
      }

      @Override
      public void dropAllTables(SqlDatabase _db) {
        // Only the two data tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `gos_num`");
        _db.execSQL("DROP TABLE IF EXISTS `lanmeno_cache`");
      }

      @Override
      protected void onCreate(SqlDatabase _db) {
        // callbacks is null-checked. When present, every element gets onCreate in index order, and
        // the size is read once before the loop.
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SqlDatabase _db) {
        // The opened database is stored first, then the tracker is initialised on it, and only
        // then do callbacks run, so they see both already in place.
        database = _db;
        initTracker(_db);
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Each expected TableSchema is compared with equals against the one read from the open
      // database. A mismatch throws IllegalStateException whose message names the table and its
      // entry class and prints both schemas.
      @Override
      protected void validateMigration(SqlDatabase _db) {
        // The last Column argument is the position in the primary key: 1 and 2 follow PRIMARY
        // KEY(cynoRia, vin), and 0 marks a non-key column.
        final HashMap<String, TableSchema.Column> _columnsCynoRia = new HashMap<String, TableSchema.Column>(2);
        // Every column here passes true, matching the NOT NULL on each column in createAllTables.
        _columnsCynoRia.put("cynoRia", new TableSchema.Column("cynoRia", "TEXT", true, 1));
        _columnsCynoRia.put("vin", new TableSchema.Column("vin", "TEXT", true, 2));
        // Both sets are empty, matching createAllTables, which declares no foreign keys or indices
        // on either table.
        final HashSet<TableSchema.ForeignKey> _foreignKeysCynoRia = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesCynoRia = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoCynoRia = new TableSchema("gos_num", _columnsCynoRia, _foreignKeysCynoRia, _indicesCynoRia);
        final TableSchema _existingCynoRia = TableSchema.read(_db, "gos_num");
        if (! _infoCynoRia.equals(_existingCynoRia)) {
          throw new IllegalStateException("Migration didn't properly handle gos_num(ru.tordalia.lanrano.db.CynoRiaEntry).\n"
                  + " Expected:\n" + _infoCynoRia + "\n"
                  + " Found:\n" + _existingCynoRia);
        }
        // Capacity 5 matches the five columns: vin and checkType take key positions 1 and 2, and
        // the other three take 0.
        final HashMap<String, TableSchema.Column> _columnsLanmenoCache = new HashMap<String, TableSchema.Column>(5);
        _columnsLanmenoCache.put("vin", new TableSchema.Column("vin", "TEXT", true, 1));
        _columnsLanmenoCache.put("checkType", new TableSchema.Column("checkType", "TEXT", true, 2));
        _columnsLanmenoCache.put("content", new TableSchema.Column("content", "TEXT", true, 0));
        _columnsLanmenoCache.put("status", new TableSchema.Column("status", "INTEGER", true, 0));
        _columnsLanmenoCache.put("timeUpdate", new TableSchema.Column("timeUpdate", "INTEGER", true, 0));
        final HashSet<TableSchema.ForeignKey> _foreignKeysLanmenoCache = new HashSet<TableSchema.ForeignKey>(0);
        final HashSet<TableSchema.Index> _indicesLanmenoCache = new HashSet<TableSchema.Index>(0);
        final TableSchema _infoLanmenoCache = new TableSchema("lanmeno_cache", _columnsLanmenoCache, _foreignKeysLanmenoCache, _indicesLanmenoCache);
        final TableSchema _existingLanmenoCache = TableSchema.read(_db, "lanmeno_cache");
        if (! _infoLanmenoCache.equals(_existingLanmenoCache)) {
          throw new IllegalStateException("Migration didn't properly handle lanmeno_cache(ru.tordalia.lanrano.db.LanmenoCacheEntry).\n"
                  + " Expected:\n" + _infoLanmenoCache + "\n"
                  + " Found:\n" + _existingLanmenoCache);
        }
      }
    }, "efba66a6405657bbc8e6798a73f65a77", "5fc4b76a0e7108144e927db731384ad1");
    // The helper config takes the context and file name from config plus the callback above;
    // config.helperFactory then builds the SqlOpenHelper that is returned.
    final SqlOpenHelper.Config _sqliteConfig = SqlOpenHelper.Config.builder(config.context).name(config.name).callback(_openHelper).build();
    final SqlOpenHelper _db = config.helperFactory.create(_sqliteConfig);
    return _db;
  }

  @Override
  protected TableTracker createTableTracker() {
    // Lists the same two tables that createAllTables makes.
    return new TableTracker(this, "gos_num","lanmeno_cache");
  }

  @Override
  public GosNumDao cynoRia() {
    // The fast path reads the volatile field without locking. Only callers that saw null
    // synchronise, and the re-check inside the lock stops two such threads from each building a
    // GosNumDaoImpl.
    if (cynoRiaDao != null) {
      return cynoRiaDao;
    } else {
      synchronized(this) {
        if(cynoRiaDao == null) {
          cynoRiaDao = new GosNumDaoImpl(this);
        }
        return cynoRiaDao;
      }
    }
  }

  @Override
  public VinDao getVinDao() {
    // This uses the same double-checked pattern as cynoRia() and the same monitor, so the first
    // creations of the two DAOs never run at the same time.
    if (vinDao != null) {
      return vinDao;
    } else {
      synchronized(this) {
        if(vinDao == null) {
          vinDao = new VinDaoImpl(this);
        }
        return vinDao;
      }
    }
  }
}
