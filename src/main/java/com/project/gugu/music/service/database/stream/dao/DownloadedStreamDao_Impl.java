/*
 * Maps `DownloadedStreamEntity` rows of the `stream_downloaded` table to SQLite through Room and
 * returns them either as one-off values or as RxJava `Flowable` streams. The constructor builds
 * one reusable adapter for each write style: fail, replace or ignore on insert, plus delete by
 * key, update by key and two shared raw statements. Each blocking write method wraps its adapter
 * or statement in a Room transaction, so a multi-row call either commits fully or rolls back.
 * Reads compile a `RoomSQLiteQuery`, walk the cursor and turn each row into an entity, or into a
 * `DownloadInfoModel` when the query joins the `streams` table. The `Flowable` reads re-run
 * whenever Room reports that the tables they name have changed.
 */
package com.project.gugu.music.service.database.stream.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.gugu.music.service.database.Converters;
import com.project.gugu.music.service.database.stream.model.DownloadedStreamEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public write and read goes through the single `__db` handle, and the adapters below are
 * built once per instance and reused across calls.
 */
public final class DownloadedStreamDao_Impl extends DownloadedStreamDao {
  /**
   * The database that all adapters and queries bind to; it also owns the transactions that every
   * write method opens and closes.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter using `INSERT OR FAIL`: a row that breaks a table constraint makes the
   * statement throw instead of overwriting or skipping.
   */
  private final EntityInsertionAdapter<DownloadedStreamEntity> __insertionAdapterOfDownloadedStreamEntity;

  /**
   * Insert adapter using `INSERT OR REPLACE`: a clashing row is deleted and the new one written in
   * its place.
   */
  private final EntityInsertionAdapter<DownloadedStreamEntity> __upsertionAdapterOfDownloadedStreamEntity;

  /**
   * Insert adapter using `INSERT OR IGNORE`: a clashing row is silently skipped and no exception
   * reaches the caller.
   */
  private final EntityInsertionAdapter<DownloadedStreamEntity> __insertionAdapterOfDownloadedStreamEntity_1;

  /**
   * Deletes a row by matching only its `stream_id`; the other fields of the passed entity play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadedStreamEntity> __deletionAdapterOfDownloadedStreamEntity;

  /**
   * Updates every column of the row whose `stream_id` matches the entity's own id.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadedStreamEntity> __updateAdapterOfDownloadedStreamEntity;

  /**
   * Shared statement that empties the whole table; Room hands out its compiled form through
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that deletes by `stream_id`; both `deleteBatch` and `deleteStream` use it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBatch;

  /**
   * Builds all adapters eagerly but prepares no SQL yet; each adapter compiles its `createQuery`
   * text on first use.
   */
  public DownloadedStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedStreamEntity = new EntityInsertionAdapter<DownloadedStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // `index` is back-quoted because it is an SQL keyword. The nine placeholders are filled in
        // column order by `bind` below.
        return "INSERT OR FAIL INTO `stream_downloaded` (`stream_id`,`stream_format`,`stream_resolution`,`stream_size`,`stream_url`,`stream_url_local`,`stream_is_downloaded`,`creation_at`,`index`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadedStreamEntity entity) {
        // Positions 1 to 9 must follow the column list in `createQuery`; swapping two binds would
        // quietly store values in the wrong columns. Nullable strings are bound as SQL NULL rather
        // than passed through.
        statement.bindLong(1, entity.getStreamUid());
        if (entity.getFormat() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFormat());
        }
        if (entity.getResolution() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getResolution());
        }
        if (entity.getSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSize());
        }
        if (entity.getStreamUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStreamUrl());
        }
        if (entity.getLocalUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalUrl());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. The readers below turn any nonzero value back into true.
        _tmp = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final Long _tmp_1;
        // The date goes through the project's converter to a nullable Long, so a missing timestamp
        // is stored as NULL rather than as a number.
        _tmp_1 = Converters.dateToTimestamp(entity.getCreationAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        // `getIndex()` is bound with `bindLong`, so it is written as a plain integer and no null
        // check applies.
        statement.bindLong(9, entity.getIndex());
      }
    };
    this.__upsertionAdapterOfDownloadedStreamEntity = new EntityInsertionAdapter<DownloadedStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding as the fail adapter; only the conflict clause differs, so a
        // row with an existing key replaces the old one.
        return "INSERT OR REPLACE INTO `stream_downloaded` (`stream_id`,`stream_format`,`stream_resolution`,`stream_size`,`stream_url`,`stream_url_local`,`stream_is_downloaded`,`creation_at`,`index`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadedStreamEntity entity) {
        statement.bindLong(1, entity.getStreamUid());
        if (entity.getFormat() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFormat());
        }
        if (entity.getResolution() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getResolution());
        }
        if (entity.getSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSize());
        }
        if (entity.getStreamUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStreamUrl());
        }
        if (entity.getLocalUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalUrl());
        }
        final int _tmp;
        _tmp = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.getCreationAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        statement.bindLong(9, entity.getIndex());
      }
    };
    this.__insertionAdapterOfDownloadedStreamEntity_1 = new EntityInsertionAdapter<DownloadedStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // The ignore variant keeps the existing row when a constraint clashes. The insert that
        // uses it returns nothing, so the caller cannot tell whether a row was written.
        return "INSERT OR IGNORE INTO `stream_downloaded` (`stream_id`,`stream_format`,`stream_resolution`,`stream_size`,`stream_url`,`stream_url_local`,`stream_is_downloaded`,`creation_at`,`index`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadedStreamEntity entity) {
        statement.bindLong(1, entity.getStreamUid());
        if (entity.getFormat() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFormat());
        }
        if (entity.getResolution() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getResolution());
        }
        if (entity.getSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSize());
        }
        if (entity.getStreamUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStreamUrl());
        }
        if (entity.getLocalUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalUrl());
        }
        final int _tmp;
        _tmp = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.getCreationAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        statement.bindLong(9, entity.getIndex());
      }
    };
    this.__deletionAdapterOfDownloadedStreamEntity = new EntityDeletionOrUpdateAdapter<DownloadedStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deleting an entity whose other fields differ from the stored
        // row still removes that row.
        return "DELETE FROM `stream_downloaded` WHERE `stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadedStreamEntity entity) {
        statement.bindLong(1, entity.getStreamUid());
      }
    };
    this.__updateAdapterOfDownloadedStreamEntity = new EntityDeletionOrUpdateAdapter<DownloadedStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // `UPDATE OR ABORT` undoes the current statement and throws on a constraint clash. The
        // tenth placeholder is the `WHERE` key.
        return "UPDATE OR ABORT `stream_downloaded` SET `stream_id` = ?,`stream_format` = ?,`stream_resolution` = ?,`stream_size` = ?,`stream_url` = ?,`stream_url_local` = ?,`stream_is_downloaded` = ?,`creation_at` = ?,`index` = ? WHERE `stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, DownloadedStreamEntity entity) {
        statement.bindLong(1, entity.getStreamUid());
        if (entity.getFormat() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFormat());
        }
        if (entity.getResolution() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getResolution());
        }
        if (entity.getSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSize());
        }
        if (entity.getStreamUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStreamUrl());
        }
        if (entity.getLocalUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLocalUrl());
        }
        final int _tmp;
        _tmp = entity.isDownloaded() ? 1 : 0;
        statement.bindLong(7, _tmp);
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.getCreationAt());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        statement.bindLong(9, entity.getIndex());
        // The id is bound twice, once as the new `stream_id` value and once in `WHERE`, so an
        // update always targets the row with the entity's current id. If no such row exists, zero
        // rows change.
        statement.bindLong(10, entity.getStreamUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so the shared statement can be reused without rebinding between calls.
        final String _query = "DELETE FROM stream_downloaded";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one `?` is bound by the caller after acquire and before execute.
        final String _query = "DELETE FROM stream_downloaded WHERE stream_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the inserted row. On a constraint clash the fail adapter throws,
   * the transaction is never marked successful and nothing is kept.
   */
  @Override
  public long insert(final DownloadedStreamEntity streamEntity) {
    // Room's guard against running this blocking call from inside a suspending transaction; it
    // runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction must be marked successful after the work and before `endTransaction`; if
      // this line throws, the mark is skipped and the change rolls back.
      long _result = __insertionAdapterOfDownloadedStreamEntity.insertAndReturnId(streamEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // In `finally`, so the transaction is always closed: it commits when marked successful and
      // rolls back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final DownloadedStreamEntity... streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDownloadedStreamEntity.insertAndReturnIdsList(streams);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final Collection<DownloadedStreamEntity> streamEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDownloadedStreamEntity.insertAndReturnIdsList(streamEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final Collection<DownloadedStreamEntity> streamEntityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __upsertionAdapterOfDownloadedStreamEntity.insertAndReturnIdsList(streamEntityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void silentInsertInternal(final DownloadedStreamEntity downloadedStreamEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadedStreamEntity_1.insert(downloadedStreamEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DownloadedStreamEntity streamEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // `handle` reports the affected row count, which is added to a counter that starts at 0.
      _total +=__deletionAdapterOfDownloadedStreamEntity.handle(streamEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<DownloadedStreamEntity> streamEntityList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDownloadedStreamEntity.handleMultiple(streamEntityList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DownloadedStreamEntity streamEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDownloadedStreamEntity.handle(streamEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<DownloadedStreamEntity> streamEntityList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDownloadedStreamEntity.handleMultiple(streamEntityList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final DownloadedStreamEntity stream) {
    __db.beginTransaction();
    try {
      long _result = super.upsert(stream);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so another caller cannot take
      // it while it is still in use.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteBatch(final long uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatch.acquire();
    int _argIndex = 1;
    // Binding happens on the acquired statement before the transaction opens. Because the
    // statement is shared, each call rebinds its own id.
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatch.release(_stmt);
    }
  }

  @Override
  public int deleteStream(final long uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uid);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatch.release(_stmt);
    }
  }

  @Override
  public Flowable<List<DownloadedStreamEntity>> getAll() {
    final String _sql = "SELECT * FROM stream_downloaded";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room which invalidations re-run the callable. The `false` flag means
    // the query is not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"stream_downloaded"}, new Callable<List<DownloadedStreamEntity>>() {
      @Override
      public List<DownloadedStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor's row count sizes the list up front. Each row is mapped by the entity
          // converter at the end of this class.
          final List<DownloadedStreamEntity> _result = new ArrayList<DownloadedStreamEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadedStreamEntity _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceDatabaseStreamModelDownloadedStreamEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getDownloadedNumber() {
    final String _sql = "SELECT COUNT(stream_id) FROM stream_downloaded WHERE stream_is_downloaded = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This guards against a cursor with no rows; with a `COUNT` query that branch returns 0.
      if (_cursor.moveToFirst()) {
        final int _result = _cursor.getInt(0);
        return _result;
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DownloadedStreamEntity>> getStream(final long uid) {
    final String _sql = "SELECT * FROM stream_downloaded WHERE stream_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    return RxRoom.createFlowable(__db, false, new String[]{"stream_downloaded"}, new Callable<List<DownloadedStreamEntity>>() {
      @Override
      public List<DownloadedStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadedStreamEntity> _result = new ArrayList<DownloadedStreamEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadedStreamEntity _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceDatabaseStreamModelDownloadedStreamEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DownloadedStreamEntity>> getStream(final long uid, final String res) {
    final String _sql = "SELECT * FROM stream_downloaded WHERE stream_id = ? AND stream_resolution = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // The null check is needed because `bindString` is not used for nulls here; NULL is bound
    // explicitly instead.
    if (res == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, res);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"stream_downloaded"}, new Callable<List<DownloadedStreamEntity>>() {
      @Override
      public List<DownloadedStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadedStreamEntity> _result = new ArrayList<DownloadedStreamEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadedStreamEntity _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceDatabaseStreamModelDownloadedStreamEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DownloadedStreamEntity>> getStream(final String url) {
    final String _sql = "SELECT * FROM stream_downloaded WHERE stream_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"stream_downloaded"}, new Callable<List<DownloadedStreamEntity>>() {
      @Override
      public List<DownloadedStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadedStreamEntity> _result = new ArrayList<DownloadedStreamEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadedStreamEntity _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceDatabaseStreamModelDownloadedStreamEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Long getStreamIdInternal(final String url) {
    final String _sql = "SELECT stream_id FROM stream_downloaded WHERE stream_url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Only the first row is read. If several rows share the url, which id comes back depends on
      // SQLite's row order, because no `ORDER BY` is given.
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DownloadInfoModel>> getDownloadInfo(final String url) {
    // The subquery filters on url first, so the join only sees matching downloads. The inner join
    // drops any download that has no `streams` row.
    final String _sql = "SELECT * FROM streams INNER JOIN (SELECT stream_id,stream_format,stream_size,stream_resolution,stream_url,stream_url_local,stream_is_downloaded,creation_at,`index` FROM stream_downloaded WHERE stream_url = ?) ON uid = stream_id ORDER BY uid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Both tables are listed because the result depends on each; a change to stream metadata alone
    // also triggers a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"streams","stream_downloaded"}, new Callable<List<DownloadInfoModel>>() {
      @Override
      public List<DownloadInfoModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadInfoModel> _result = new ArrayList<DownloadInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadInfoModel _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceEntityDownloadInfoModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public DownloadInfoModel getDownloadInfoByVideoId(final String videoId) {
    // The video id filter sits in the `ON` clause; for an inner join this gives the same rows as a
    // `WHERE` filter.
    final String _sql = "SELECT * FROM streams INNER JOIN (SELECT * FROM stream_downloaded) ON uid = stream_id AND video_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (videoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final DownloadInfoModel _result;
      // Only the first joined row is mapped; any further matches for the same video id are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comProjectGuguMusicServiceEntityDownloadInfoModel(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DownloadInfoModel>> getDownloadedInfos() {
    final String _sql = "SELECT * FROM streams INNER JOIN (SELECT stream_id,stream_format,stream_size,stream_resolution,stream_url,stream_url_local,stream_is_downloaded,creation_at,`index` FROM stream_downloaded WHERE stream_is_downloaded = 1) ON uid = stream_id ORDER BY uid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"streams","stream_downloaded"}, new Callable<List<DownloadInfoModel>>() {
      @Override
      public List<DownloadInfoModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadInfoModel> _result = new ArrayList<DownloadInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadInfoModel _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceEntityDownloadInfoModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DownloadInfoModel>> getDownloadInfoModels() {
    final String _sql = "SELECT * FROM streams INNER JOIN (SELECT stream_id,stream_format,stream_size,stream_resolution,stream_url,stream_url_local,stream_is_downloaded,creation_at,`index` FROM stream_downloaded ) ON uid = stream_id ORDER BY uid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"streams","stream_downloaded"}, new Callable<List<DownloadInfoModel>>() {
      @Override
      public List<DownloadInfoModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadInfoModel> _result = new ArrayList<DownloadInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadInfoModel _item;
            _item = __entityCursorConverter_comProjectGuguMusicServiceEntityDownloadInfoModel(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private DownloadedStreamEntity __entityCursorConverter_comProjectGuguMusicServiceDatabaseStreamModelDownloadedStreamEntity(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfStreamUid = cursor.getColumnIndex("stream_id");
    final int _cursorIndexOfFormat = cursor.getColumnIndex("stream_format");
    final int _cursorIndexOfResolution = cursor.getColumnIndex("stream_resolution");
    final int _cursorIndexOfSize = cursor.getColumnIndex("stream_size");
    final int _cursorIndexOfStreamUrl = cursor.getColumnIndex("stream_url");
    final int _cursorIndexOfLocalUrl = cursor.getColumnIndex("stream_url_local");
    final int _cursorIndexOfIsDownloaded = cursor.getColumnIndex("stream_is_downloaded");
    final int _cursorIndexOfCreationAt = cursor.getColumnIndex("creation_at");
    final int _cursorIndexOfIndex = cursor.getColumnIndex("index");
    final DownloadedStreamEntity _entity;
    final long _tmpStreamUid;
    // Each -1 check lets the mapper tolerate queries that omit a column instead of failing on a
    // bad index.
    if (_cursorIndexOfStreamUid == -1) {
      _tmpStreamUid = 0;
    } else {
      _tmpStreamUid = cursor.getLong(_cursorIndexOfStreamUid);
    }
    final String _tmpFormat;
    if (_cursorIndexOfFormat == -1) {
      _tmpFormat = null;
    } else {
      _tmpFormat = cursor.getString(_cursorIndexOfFormat);
    }
    final String _tmpResolution;
    if (_cursorIndexOfResolution == -1) {
      _tmpResolution = null;
    } else {
      _tmpResolution = cursor.getString(_cursorIndexOfResolution);
    }
    final String _tmpSize;
    if (_cursorIndexOfSize == -1) {
      _tmpSize = null;
    } else {
      _tmpSize = cursor.getString(_cursorIndexOfSize);
    }
    final String _tmpStreamUrl;
    if (_cursorIndexOfStreamUrl == -1) {
      _tmpStreamUrl = null;
    } else {
      _tmpStreamUrl = cursor.getString(_cursorIndexOfStreamUrl);
    }
    final String _tmpLocalUrl;
    if (_cursorIndexOfLocalUrl == -1) {
      _tmpLocalUrl = null;
    } else {
      _tmpLocalUrl = cursor.getString(_cursorIndexOfLocalUrl);
    }
    final boolean _tmpIsDownloaded;
    if (_cursorIndexOfIsDownloaded == -1) {
      _tmpIsDownloaded = false;
    } else {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp != 0;
    }
    // The seven core fields go through the constructor. `creationAt` and `index` are applied by
    // setter only when their columns are present, so otherwise the entity keeps whatever the
    // constructor set.
    _entity = new DownloadedStreamEntity(_tmpStreamUid,_tmpFormat,_tmpResolution,_tmpSize,_tmpStreamUrl,_tmpLocalUrl,_tmpIsDownloaded);
    final Date _result;
    // The timestamp column is checked with `isNull` because the converter takes a nullable Long; a
    // stored NULL becomes whatever `fromTimestamp` returns for null.
    if (_cursorIndexOfCreationAt != -1) {
      final Long _tmpCreationAt;
      // Reading NULL with `getLong` would not reliably give null, so the explicit check keeps a
      // missing date distinct from a zero timestamp.
      if (cursor.isNull(_cursorIndexOfCreationAt)) {
        _tmpCreationAt = null;
      } else {
        _tmpCreationAt = cursor.getLong(_cursorIndexOfCreationAt);
      }
      _result = Converters.fromTimestamp(_tmpCreationAt);
      _entity.setCreationAt(_result);
    }
    final int _tmpIndex;
    if (_cursorIndexOfIndex != -1) {
      _tmpIndex = cursor.getInt(_cursorIndexOfIndex);
      _entity.setIndex(_tmpIndex);
    }
    return _entity;
  }

  private DownloadInfoModel __entityCursorConverter_comProjectGuguMusicServiceEntityDownloadInfoModel(
      @NonNull final Cursor cursor) {
    final int _cursorIndexOfUid = cursor.getColumnIndex("uid");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfChannelTitle = cursor.getColumnIndex("channel_title");
    final int _cursorIndexOfVideoId = cursor.getColumnIndex("video_id");
    final int _cursorIndexOfThumbnailURL = cursor.getColumnIndex("thumbnail_url");
    final int _cursorIndexOfDuration = cursor.getColumnIndex("duration");
    final int _cursorIndexOfStreamId = cursor.getColumnIndex("stream_id");
    final int _cursorIndexOfFormat = cursor.getColumnIndex("stream_format");
    final int _cursorIndexOfResolution = cursor.getColumnIndex("stream_resolution");
    final int _cursorIndexOfSize = cursor.getColumnIndex("stream_size");
    final int _cursorIndexOfStreamUrl = cursor.getColumnIndex("stream_url");
    final int _cursorIndexOfLocalUrl = cursor.getColumnIndex("stream_url_local");
    final int _cursorIndexOfIsDownloaded = cursor.getColumnIndex("stream_is_downloaded");
    final int _cursorIndexOfCreationAt = cursor.getColumnIndex("creation_at");
    final int _cursorIndexOfIndex = cursor.getColumnIndex("index");
    // The model starts empty and is filled by setters, unlike the entity mapper, which uses a
    // constructor.
    final DownloadInfoModel _entity = new DownloadInfoModel();
    final long _tmpUid;
    // `uid` comes from the `streams` side of the join and `stream_id` from the downloads side; the
    // join condition makes the two equal in every row this reads.
    if (_cursorIndexOfUid != -1) {
      _tmpUid = cursor.getLong(_cursorIndexOfUid);
      _entity.setUid(_tmpUid);
    }
    final String _tmpTitle;
    if (_cursorIndexOfTitle != -1) {
      _tmpTitle = cursor.getString(_cursorIndexOfTitle);
      _entity.setTitle(_tmpTitle);
    }
    final String _tmpChannelTitle;
    if (_cursorIndexOfChannelTitle != -1) {
      _tmpChannelTitle = cursor.getString(_cursorIndexOfChannelTitle);
      _entity.setChannelTitle(_tmpChannelTitle);
    }
    final String _tmpVideoId;
    if (_cursorIndexOfVideoId != -1) {
      _tmpVideoId = cursor.getString(_cursorIndexOfVideoId);
      _entity.setVideoId(_tmpVideoId);
    }
    final String _tmpThumbnailURL;
    if (_cursorIndexOfThumbnailURL != -1) {
      _tmpThumbnailURL = cursor.getString(_cursorIndexOfThumbnailURL);
      _entity.setThumbnailURL(_tmpThumbnailURL);
    }
    final long _tmpDuration;
    if (_cursorIndexOfDuration != -1) {
      _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
      _entity.setDuration(_tmpDuration);
    }
    final long _tmpStreamUid;
    if (_cursorIndexOfStreamId != -1) {
      _tmpStreamUid = cursor.getLong(_cursorIndexOfStreamId);
      _entity.setStreamUid(_tmpStreamUid);
    }
    final String _tmpFormat;
    if (_cursorIndexOfFormat != -1) {
      _tmpFormat = cursor.getString(_cursorIndexOfFormat);
      _entity.setFormat(_tmpFormat);
    }
    final String _tmpResolution;
    if (_cursorIndexOfResolution != -1) {
      _tmpResolution = cursor.getString(_cursorIndexOfResolution);
      _entity.setResolution(_tmpResolution);
    }
    final String _tmpSize;
    if (_cursorIndexOfSize != -1) {
      _tmpSize = cursor.getString(_cursorIndexOfSize);
      _entity.setSize(_tmpSize);
    }
    final String _tmpStreamUrl;
    if (_cursorIndexOfStreamUrl != -1) {
      _tmpStreamUrl = cursor.getString(_cursorIndexOfStreamUrl);
      _entity.setStreamUrl(_tmpStreamUrl);
    }
    final String _tmpLocalUrl;
    if (_cursorIndexOfLocalUrl != -1) {
      _tmpLocalUrl = cursor.getString(_cursorIndexOfLocalUrl);
      _entity.setLocalUrl(_tmpLocalUrl);
    }
    final boolean _tmpIsDownloaded;
    if (_cursorIndexOfIsDownloaded != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfIsDownloaded);
      _tmpIsDownloaded = _tmp != 0;
      _entity.setDownloaded(_tmpIsDownloaded);
    }
    final Date _result;
    if (_cursorIndexOfCreationAt != -1) {
      final Long _tmpCreationAt;
      if (cursor.isNull(_cursorIndexOfCreationAt)) {
        _tmpCreationAt = null;
      } else {
        _tmpCreationAt = cursor.getLong(_cursorIndexOfCreationAt);
      }
      // Same nullable timestamp handling as in the entity mapper, so a NULL `creation_at` is
      // passed to the converter as null rather than as 0.
      _result = Converters.fromTimestamp(_tmpCreationAt);
      _entity.setCreationAt(_result);
    }
    final int _tmpIndex;
    if (_cursorIndexOfIndex != -1) {
      _tmpIndex = cursor.getInt(_cursorIndexOfIndex);
      _entity.setIndex(_tmpIndex);
    }
    return _entity;
  }
}
