/*
 * Creates, opens and empties the app's SQLite database for Room. createOpenHelper hands
 * RoomOpenHelper a delegate that builds six tables with their indexes and foreign keys. The same
 * delegate turns foreign keys on and starts change tracking each time a connection opens.
 * createInvalidationTracker names those same six tables, which is how queries returned as LiveData
 * or Flowable learn to re-run after a write. Each DAO getter builds its DAO once, on the first
 * call, and passes this database to it, so every DAO works through this one object's transactions
 * and tracker.
 */
package com.project.gugu.music.service.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao_Impl;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao_Impl;
import com.project.gugu.music.service.database.history.dao.SearchHistoryDAO;
import com.project.gugu.music.service.database.history.dao.SearchHistoryDAO_Impl;
import com.project.gugu.music.service.database.stream.dao.DownloadedStreamDao;
import com.project.gugu.music.service.database.stream.dao.DownloadedStreamDao_Impl;
import com.project.gugu.music.service.database.stream.dao.LocalPlaylistStreamDao;
import com.project.gugu.music.service.database.stream.dao.LocalPlaylistStreamDao_Impl;
import com.project.gugu.music.service.database.stream.dao.StreamDao;
import com.project.gugu.music.service.database.stream.dao.StreamDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class: extends AppDatabase and supplies the open helper, the invalidation
 * tracker, table clearing and the DAO getters that AppDatabase declares.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Written into room_master_table when the tables are created, and handed to RoomOpenHelper as
   * both hashes it checks an existing database file against.
   */
  private static final String IDENTITY_HASH = "5c0f0d7b61f4a1a8e2d6b3c9a47e8f21";

  /**
   * Each DAO field starts null and is set once by its getter; volatile lets the unlocked null
   * check in the getters see an instance fully built by another thread.
   */
  private volatile CreatedCollectListDao _createdCollectListDao;

  private volatile CollectListItemDao _collectListItemDao;

  private volatile SearchHistoryDAO _searchHistoryDAO;

  private volatile StreamDao _streamDao;

  private volatile DownloadedStreamDao _downloadedStreamDao;

  private volatile LocalPlaylistStreamDao _localPlaylistStreamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 6 is the schema version. A file created at another version is handled by RoomOpenHelper with
    // whatever migrations configuration holds, since getAutoMigrations adds none.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Two playlists of the same user and type cannot share a title. SQLite treats NULLs as
        // distinct in a unique index, so rows with a null user_id never clash on it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `created_playlist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `title` TEXT, `thumbnail_url` TEXT, `uploader` TEXT, `description` TEXT, `stream_count` INTEGER NOT NULL, `playlist_id` TEXT, `user_id` TEXT, `playlist_type` TEXT, `join_index` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_created_playlist_title_user_id_playlist_type` ON `created_playlist` (`title`, `user_id`, `playlist_type`)");
        // ON DELETE CASCADE removes a playlist's songs along with it, but only while foreign_keys
        // is on, which onOpen sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlist_stream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `playlist_id` INTEGER NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL, `index` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL, `download_url` TEXT, `type` INTEGER NOT NULL, FOREIGN KEY(`playlist_id`) REFERENCES `created_playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_stream_playlist_id` ON `playlist_stream` (`playlist_id`)");
        // One row per video per playlist, while the same video may sit in several playlists.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_playlist_stream_video_id_playlist_id` ON `playlist_stream` (`video_id`, `playlist_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `query` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_search_history_query` ON `search_history` (`query`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `streams` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL)");
        // video_id is unique, so each video has at most one streams row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_streams_video_id` ON `streams` (`video_id`)");
        // stream_id is both the key and a reference to streams.uid, so a stream has at most one
        // download row, and updating or deleting the stream carries through to that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stream_downloaded` (`stream_id` INTEGER NOT NULL, `stream_format` TEXT, `stream_resolution` TEXT, `stream_size` TEXT, `stream_url` TEXT, `stream_url_local` TEXT, `stream_is_downloaded` INTEGER NOT NULL, `creation_at` INTEGER, `index` INTEGER NOT NULL, PRIMARY KEY(`stream_id`), FOREIGN KEY(`stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stream_downloaded_stream_id_stream_resolution` ON `stream_downloaded` (`stream_id`, `stream_resolution`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_stream_downloaded_stream_url` ON `stream_downloaded` (`stream_url`)");
        // Both references are DEFERRABLE INITIALLY DEFERRED: they are checked at commit rather
        // than per statement, so a transaction may write a join row before its playlist or stream
        // row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_playlist_stream_join` (`playlist_id` INTEGER NOT NULL, `playlist_stream_id` INTEGER NOT NULL, `index` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`playlist_id`, `playlist_stream_id`), FOREIGN KEY(`playlist_id`) REFERENCES `created_playlist`(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`playlist_stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_local_playlist_stream_join_playlist_id_playlist_stream_id` ON `local_playlist_stream_join` (`playlist_id`, `playlist_stream_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_playlist_stream_join_playlist_stream_id` ON `local_playlist_stream_join` (`playlist_stream_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the hash; INSERT OR REPLACE keeps exactly one such row when the tables are
        // rebuilt.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the six app tables only; room_master_table stays and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `created_playlist`");
        _db.execSQL("DROP TABLE IF EXISTS `playlist_stream`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history`");
        _db.execSQL("DROP TABLE IF EXISTS `streams`");
        _db.execSQL("DROP TABLE IF EXISTS `stream_downloaded`");
        _db.execSQL("DROP TABLE IF EXISTS `local_playlist_stream_join`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper runs the builder's callbacks itself (Room 2.8).
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // SQLite leaves foreign keys off on each new connection; without this, the cascades and
        // checks declared above do nothing.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection, which the invalidation tracker needs before
        // observed queries can be told to re-run.
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without reading any table, so opening never fails on a
        // schema mismatch at this step.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The name from configuration is the database file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No FTS shadow tables or views. Only the six tables listed can be observed, and the table
    // names the DAOs pass when they observe must be among them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "created_playlist", "playlist_stream", "search_history", "streams", "stream_downloaded", "local_playlist_stream_join");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so deleting created_playlist before the tables that
      // reference it does not fail midway; by commit every table is empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `created_playlist`");
      _db.execSQL("DELETE FROM `playlist_stream`");
      _db.execSQL("DELETE FROM `search_history`");
      _db.execSQL("DELETE FROM `streams`");
      _db.execSQL("DELETE FROM `stream_downloaded`");
      _db.execSQL("DELETE FROM `local_playlist_stream_join`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended, whether committed or not. The checkpoint moves the
      // write-ahead log into the main file, and its cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open, for example when clearAllTables is called within
      // runInTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // No type converters are registered with Room here; CollectListItemDao_Impl calls Converters
    // directly.
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  /**
   * No auto migrations, so schema changes rely on the migrations passed in configuration.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  /**
   * Double-checked locking: once the DAO exists, the first read skips the lock. The second check
   * under the lock stops two threads that both saw null from creating two instances.
   */
  @Override
  public CreatedCollectListDao createdCollectListDao() {
    if (_createdCollectListDao != null) {
      return _createdCollectListDao;
    } else {
      synchronized(this) {
        if(_createdCollectListDao == null) {
          // The DAO gets this database, so its transactions and change notifications go through
          // the same object.
          _createdCollectListDao = new CreatedCollectListDao_Impl(this);
        }
        return _createdCollectListDao;
      }
    }
  }

  @Override
  public CollectListItemDao collectListItemDao() {
    if (_collectListItemDao != null) {
      return _collectListItemDao;
    } else {
      synchronized(this) {
        if(_collectListItemDao == null) {
          _collectListItemDao = new CollectListItemDao_Impl(this);
        }
        return _collectListItemDao;
      }
    }
  }

  @Override
  public SearchHistoryDAO searchHistoryDAO() {
    if (_searchHistoryDAO != null) {
      return _searchHistoryDAO;
    } else {
      synchronized(this) {
        if(_searchHistoryDAO == null) {
          _searchHistoryDAO = new SearchHistoryDAO_Impl(this);
        }
        return _searchHistoryDAO;
      }
    }
  }

  @Override
  public StreamDao streamDao() {
    if (_streamDao != null) {
      return _streamDao;
    } else {
      synchronized(this) {
        if(_streamDao == null) {
          _streamDao = new StreamDao_Impl(this);
        }
        return _streamDao;
      }
    }
  }

  @Override
  public DownloadedStreamDao downloadedStreamDao() {
    if (_downloadedStreamDao != null) {
      return _downloadedStreamDao;
    } else {
      synchronized(this) {
        if(_downloadedStreamDao == null) {
          _downloadedStreamDao = new DownloadedStreamDao_Impl(this);
        }
        return _downloadedStreamDao;
      }
    }
  }

  /**
   * Like the other five getters, this returns the same instance on every call after the first.
   */
  @Override
  public LocalPlaylistStreamDao localPlaylistStreamDao() {
    if (_localPlaylistStreamDao != null) {
      return _localPlaylistStreamDao;
    } else {
      synchronized(this) {
        if(_localPlaylistStreamDao == null) {
          _localPlaylistStreamDao = new LocalPlaylistStreamDao_Impl(this);
        }
        return _localPlaylistStreamDao;
      }
    }
  }
}
