package com.project.gugu.music.mvvm.data.persistence;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class PersistenceDatabase_Impl extends PersistenceDatabase {
  private static final String IDENTITY_HASH = "9e3b2f6a0c8d4e71b5a2c7f4d1e6a893";

  private volatile AppMetadataDao _appMetadataDao;

  private volatile DownloadStreamDao _downloadStreamDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (`app_id` TEXT NOT NULL, `deviceId` TEXT, `firstReq` INTEGER NOT NULL, PRIMARY KEY(`app_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_stream` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `video_id` TEXT, `title` TEXT, `channel_title` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL, `format` TEXT, `stream_url` TEXT, `file_path` TEXT, `file_size` INTEGER NOT NULL, `state` INTEGER NOT NULL, `music_type` INTEGER NOT NULL, `creation_date` INTEGER)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_stream_video_id` ON `download_stream` (`video_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `download_stream`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper runs the builder's callbacks itself (Room 2.8).
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        internalInitInvalidationTracker(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_metadata", "download_stream");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_metadata`");
      _db.execSQL("DELETE FROM `download_stream`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    return new HashMap<Class<?>, List<Class<?>>>();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AppMetadataDao appMetadataDao() {
    if (_appMetadataDao != null) {
      return _appMetadataDao;
    } else {
      synchronized(this) {
        if(_appMetadataDao == null) {
          _appMetadataDao = new AppMetadataDao_Impl(this);
        }
        return _appMetadataDao;
      }
    }
  }

  @Override
  public DownloadStreamDao downloadStreamDao() {
    if (_downloadStreamDao != null) {
      return _downloadStreamDao;
    } else {
      synchronized(this) {
        if(_downloadStreamDao == null) {
          _downloadStreamDao = new DownloadStreamDao_Impl(this);
        }
        return _downloadStreamDao;
      }
    }
  }
}
