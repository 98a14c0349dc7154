/*
 * Implements the DAO for the `local_playlist_stream_join` table, which links playlists to streams,
 * on top of a Room database. The constructor prepares three insert adapters that differ only in
 * conflict handling (fail, replace, ignore), a delete adapter and an update adapter keyed on the
 * (playlist_id, playlist_stream_id) pair, and three shared delete statements. Each write method
 * runs inside a transaction on __db that is ended in a finally block and marked successful only
 * after the statement returns, so a thrown error rolls the work back. Reads either run once on the
 * calling thread (the count) or return RxJava Flowables that Room re-queries when the observed
 * tables change; rows are mapped through entityFromCursor or downloadInfoFromCursor.
 */
package com.project.gugu.music.service.database.stream.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.gugu.music.service.database.Converters;
import com.project.gugu.music.service.database.stream.model.LocalPlaylistStreamEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Overrides the abstract members of LocalPlaylistStreamDao; upsert is the one override that runs
 * the parent's own logic, wrapped in a transaction.
 */
@SuppressWarnings("unchecked")
public final class LocalPlaylistStreamDao_Impl extends LocalPlaylistStreamDao {
  /**
   * Database that every adapter and statement below is bound to, and whose transactions bracket
   * every call.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and both insertAll overloads; on a constraint conflict the statement fails and
   * throws, so the surrounding transaction is never marked successful and rolls back.
   */
  private final EntityInsertionAdapter<LocalPlaylistStreamEntity> __insertionAdapterOfLocalPlaylistStreamEntity;

  /**
   * Used only by upsertAll; a conflicting row is removed and the new row is inserted in its place.
   */
  private final EntityInsertionAdapter<LocalPlaylistStreamEntity> __insertionAdapterOfLocalPlaylistStreamEntity_1;

  /**
   * Used only by silentInsertInternal; a conflicting row is skipped instead of raising an error.
   */
  private final EntityInsertionAdapter<LocalPlaylistStreamEntity> __insertionAdapterOfLocalPlaylistStreamEntity_2;

  /**
   * Matches rows by the playlist and stream pair only, so the entity's index and creation_at are
   * ignored when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<LocalPlaylistStreamEntity> __deletionAdapterOfLocalPlaylistStreamEntity;

  /**
   * Rewrites every column of the row that matches the entity's playlist and stream pair.
   */
  private final EntityDeletionOrUpdateAdapter<LocalPlaylistStreamEntity> __updateAdapterOfLocalPlaylistStreamEntity;

  /**
   * The three shared statements are acquired per call and must be released afterwards so that they
   * can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBatch;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlaylistItem;

  public LocalPlaylistStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalPlaylistStreamEntity = new EntityInsertionAdapter<LocalPlaylistStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions 1 to 4 used in bind below.
        return "INSERT OR FAIL INTO `local_playlist_stream_join` (`playlist_id`,`playlist_stream_id`,`index`,`creation_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPlaylistStreamEntity value) {
        stmt.bindLong(1, value.getPlaylistUid());
        stmt.bindLong(2, value.getStreamUid());
        stmt.bindLong(3, value.getIndex());
        final Long _tmp;
        // The converter's result is held in a boxed Long and checked, because passing a null Long
        // to bindLong would unbox it and throw a NullPointerException; a missing date is therefore
        // stored as SQL NULL.
        _tmp = Converters.dateToTimestamp(value.creationAt);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfLocalPlaylistStreamEntity_1 = new EntityInsertionAdapter<LocalPlaylistStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `local_playlist_stream_join` (`playlist_id`,`playlist_stream_id`,`index`,`creation_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPlaylistStreamEntity value) {
        stmt.bindLong(1, value.getPlaylistUid());
        stmt.bindLong(2, value.getStreamUid());
        stmt.bindLong(3, value.getIndex());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.creationAt);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__insertionAdapterOfLocalPlaylistStreamEntity_2 = new EntityInsertionAdapter<LocalPlaylistStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `local_playlist_stream_join` (`playlist_id`,`playlist_stream_id`,`index`,`creation_at`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPlaylistStreamEntity value) {
        stmt.bindLong(1, value.getPlaylistUid());
        stmt.bindLong(2, value.getStreamUid());
        stmt.bindLong(3, value.getIndex());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.creationAt);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfLocalPlaylistStreamEntity = new EntityDeletionOrUpdateAdapter<LocalPlaylistStreamEntity>(__db) {
      @Override
      public String createQuery() {
        // Binds only two parameters, so two entities with the same pair but a different index
        // delete the same row.
        return "DELETE FROM `local_playlist_stream_join` WHERE `playlist_id` = ? AND `playlist_stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPlaylistStreamEntity value) {
        stmt.bindLong(1, value.getPlaylistUid());
        stmt.bindLong(2, value.getStreamUid());
      }
    };
    this.__updateAdapterOfLocalPlaylistStreamEntity = new EntityDeletionOrUpdateAdapter<LocalPlaylistStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `local_playlist_stream_join` SET `playlist_id` = ?,`playlist_stream_id` = ?,`index` = ?,`creation_at` = ? WHERE `playlist_id` = ? AND `playlist_stream_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPlaylistStreamEntity value) {
        stmt.bindLong(1, value.getPlaylistUid());
        stmt.bindLong(2, value.getStreamUid());
        stmt.bindLong(3, value.getIndex());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.creationAt);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Positions 5 and 6 repeat the values bound at 1 and 2, so the WHERE clause finds the row
        // by its current key and the update cannot move it to another pair; only index and
        // creation_at really change.
        stmt.bindLong(5, value.getPlaylistUid());
        stmt.bindLong(6, value.getStreamUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the table for every playlist at once.
        final String _query = "DELETE FROM local_playlist_stream_join";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every stream link of one playlist.
        final String _query = "DELETE FROM local_playlist_stream_join WHERE playlist_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlaylistItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_playlist_stream_join WHERE playlist_id = ? AND playlist_stream_id= ?";
        return _query;
      }
    };
  }

  /**
   * Returns the row id that SQLite assigns to the inserted row; a duplicate throws instead of
   * returning.
   */
  @Override
  public long insert(final LocalPlaylistStreamEntity entity) {
    long _result;
    // Room guard that rejects this blocking call when it is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfLocalPlaylistStreamEntity.insertAndReturnId(entity);
      // Reached only if the insert did not throw; endTransaction in the finally block then
      // commits, otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Ids come back in the same order as the arguments; because all inserts share one transaction, a
   * conflict on any entity undoes every insert of the call.
   */
  @Override
  public List<Long> insertAll(final LocalPlaylistStreamEntity... entities) {
    List<Long> _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfLocalPlaylistStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public List<Long> insertAll(final Collection<LocalPlaylistStreamEntity> entities) {
    List<Long> _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfLocalPlaylistStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Same shape as insertAll but goes through the replace adapter, so existing pairs are
   * overwritten instead of causing a failure.
   */
  @Override
  public List<Long> upsertAll(final Collection<LocalPlaylistStreamEntity> entities) {
    List<Long> _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfLocalPlaylistStreamEntity_1.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * The primitive id is boxed on return; a row skipped by INSERT OR IGNORE inserts nothing and
   * returns no new row id.
   */
  @Override
  public Long silentInsertInternal(final LocalPlaylistStreamEntity localPlaylistStream) {
    long _result;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfLocalPlaylistStreamEntity_2.insertAndReturnId(localPlaylistStream);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Returns the number of rows removed, which is 0 when no row matches the entity's pair.
   */
  @Override
  public int delete(final LocalPlaylistStreamEntity entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfLocalPlaylistStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so the transaction is always
      // ended.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<LocalPlaylistStreamEntity> entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows affected by each entity, all within this single
      // transaction.
      _total +=__deletionAdapterOfLocalPlaylistStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed; 0 means no row had the entity's playlist and stream pair.
   */
  @Override
  public int update(final LocalPlaylistStreamEntity entity) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfLocalPlaylistStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<LocalPlaylistStreamEntity> entities) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfLocalPlaylistStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever database calls the parent's upsert makes run inside this transaction and are
   * committed or rolled back together.
   */
  @Override
  public long upsert(final LocalPlaylistStreamEntity localPlaylistStream) {
    long _total;
    __db.beginTransaction();
    try {
      _total = super.upsert(localPlaylistStream);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int deleteAll() {
    int _result;
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after the transaction ends, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The count of deleted rows is discarded because this method returns void.
   */
  @Override
  public void deleteBatch(final long playlistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatch.release(_stmt);
    }
  }

  /**
   * Returns how many rows matched both ids; 0 means the stream was not in that playlist.
   */
  @Override
  public int deletePlaylistItem(final long playlistId, final long streamId) {
    int _result;
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaylistItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, streamId);
    __db.beginTransaction();
    try {
      _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlaylistItem.release(_stmt);
    }
  }

  /**
   * The query object is created once and reused on every re-run of the callable; it is released in
   * finalize, that is, when the callable is garbage collected, not when a subscriber disposes.
   */
  @Override
  public Flowable<List<LocalPlaylistStreamEntity>> getAll() {
    final String _sql = "SELECT * FROM local_playlist_stream_join";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"local_playlist_stream_join"}, new Callable<List<LocalPlaylistStreamEntity>>() {
      @Override
      public List<LocalPlaylistStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the cursor's row count so the list does not grow during the loop.
          final List<LocalPlaylistStreamEntity> _result = new ArrayList<LocalPlaylistStreamEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalPlaylistStreamEntity _item;
            _item = entityFromCursor(_cursor);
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

  /**
   * Runs synchronously on the caller's thread and blocks it. COUNT returns one row even when no
   * row matches, so an unknown playlist yields 0 from the query itself. The else branch is only a
   * fallback for a cursor with no rows.
   */
  @Override
  public int getPlaylistStreamCount(final long playlistId) {
    final String _sql = "SELECT COUNT(playlist_stream_id) FROM local_playlist_stream_join WHERE playlist_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is released here right away, unlike the Flowable methods, because this
      // result is read only once.
      _statement.release();
    }
  }

  /**
   * COALESCE turns the NULL that MAX returns for a playlist with no rows into -1. For example,
   * indexes 0, 4 and 2 emit 4, and an empty playlist emits -1. The stream emits again each time
   * the join table changes.
   */
  @Override
  public Flowable<Integer> getMaximumIndexOf(final long playlistId) {
    final String _sql = "SELECT COALESCE(MAX(`index`), -1) FROM local_playlist_stream_join WHERE playlist_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    return RxRoom.createFlowable(__db, false, new String[]{"local_playlist_stream_join"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            // With the COALESCE in the query, the column is not expected to be NULL; this branch
            // and the one below are fallbacks.
            if(_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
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
  public Flowable<List<DownloadInfoModel>> getLocalStreamsOf(final long playlistId) {
    // Inner-joins streams with only the downloaded entries of stream_downloaded (uid = stream_id),
    // then with this playlist's join rows (uid = playlist_stream_id). A stream appears only if it
    // is both downloaded and in the playlist, and rows are ordered by their position index.
    final String _sql = "SELECT  uid, title, channel_title, video_id, thumbnail_url," +
        " duration, stream_id, creation_at, stream_format, stream_resolution, stream_size," +
        " stream_url, stream_url_local, stream_is_downloaded, `index` FROM streams INNER JOIN " +
        "(SELECT stream_id, stream_format, stream_resolution, stream_size, stream_url, " +
        "stream_url_local, stream_is_downloaded  FROM stream_downloaded " +
        "WHERE stream_is_downloaded = 1 ) ON uid = stream_id" +
        " INNER JOIN (SELECT playlist_stream_id, creation_at, `index` " +
        " FROM local_playlist_stream_join WHERE playlist_id = ?) ON uid = playlist_stream_id" +
        " ORDER BY `index` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, playlistId);
    // All three joined tables are observed, so a change to stream data, to download state or to
    // the playlist links makes the query run again.
    return RxRoom.createFlowable(__db, false, new String[]{"streams","stream_downloaded","local_playlist_stream_join"}, new Callable<List<DownloadInfoModel>>() {
      @Override
      public List<DownloadInfoModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadInfoModel> _result = new ArrayList<DownloadInfoModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadInfoModel _item;
            _item = downloadInfoFromCursor(_cursor);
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

  /**
   * Looks up each column by name for every row, and a missing column (-1) falls back to 0 or null
   * instead of throwing. This lets the same mapper read SELECT * or a narrower projection.
   */
  private LocalPlaylistStreamEntity entityFromCursor(Cursor cursor) {
    final int _cursorIndexOfPlaylistUid = cursor.getColumnIndex("playlist_id");
    final int _cursorIndexOfStreamUid = cursor.getColumnIndex("playlist_stream_id");
    final int _cursorIndexOfIndex = cursor.getColumnIndex("index");
    final int _cursorIndexOfCreationAt = cursor.getColumnIndex("creation_at");

    final long _tmpPlaylistUid;
    if(_cursorIndexOfPlaylistUid == -1) {
      _tmpPlaylistUid = 0;
    } else {
      _tmpPlaylistUid = cursor.getLong(_cursorIndexOfPlaylistUid);
    }
    final long _tmpStreamUid;
    if(_cursorIndexOfStreamUid == -1) {
      _tmpStreamUid = 0;
    } else {
      _tmpStreamUid = cursor.getLong(_cursorIndexOfStreamUid);
    }
    final int _tmpIndex;
    if(_cursorIndexOfIndex == -1) {
      _tmpIndex = 0;
    } else {
      _tmpIndex = cursor.getInt(_cursorIndexOfIndex);
    }
    final Date _tmpCreationAt;
    if(_cursorIndexOfCreationAt == -1) {
      _tmpCreationAt = null;
    } else {
      final Long _tmp;
      // A NULL creation_at is passed to the converter as null instead of being read as a number.
      if(cursor.isNull(_cursorIndexOfCreationAt)) {
        _tmp = null;
      } else {
        _tmp = cursor.getLong(_cursorIndexOfCreationAt);
      }
      _tmpCreationAt = Converters.fromTimestamp(_tmp);
    }

    // The constructor takes creationAt before index, which is not the table's column order.
    return new LocalPlaylistStreamEntity(_tmpPlaylistUid, _tmpStreamUid, _tmpCreationAt, _tmpIndex);
  }

  /**
   * Creates a default DownloadInfoModel and calls a setter only for the columns present in the
   * cursor, so absent columns leave the model's own defaults in place.
   */
  private DownloadInfoModel downloadInfoFromCursor(Cursor cursor) {
    final int _cursorUid = cursor.getColumnIndex("uid");
    final int _cursorTitle = cursor.getColumnIndex("title");
    final int _cursorChannel = cursor.getColumnIndex("channel_title");
    final int _cursorVideoId = cursor.getColumnIndex("video_id");
    final int _cursorThumbnail = cursor.getColumnIndex("thumbnail_url");
    final int _cursorDuration = cursor.getColumnIndex("duration");
    final int _cursorStreamId = cursor.getColumnIndex("stream_id");
    final int _cursorFormat = cursor.getColumnIndex("stream_format");
    final int _cursorResolution = cursor.getColumnIndex("stream_resolution");
    final int _cursorSize = cursor.getColumnIndex("stream_size");
    final int _cursorUrl = cursor.getColumnIndex("stream_url");
    final int _cursorUrlLocal = cursor.getColumnIndex("stream_url_local");
    final int _cursorIsDownloaded = cursor.getColumnIndex("stream_is_downloaded");
    final int _cursorCreationAt = cursor.getColumnIndex("creation_at");
    final int _cursorIndex = cursor.getColumnIndex("index");

    final DownloadInfoModel _item = new DownloadInfoModel();
    if(_cursorUid != -1) {
      _item.setUid(cursor.getLong(_cursorUid));
    }
    if(_cursorTitle != -1) {
      _item.setTitle(cursor.getString(_cursorTitle));
    }
    if(_cursorChannel != -1) {
      _item.setChannelTitle(cursor.getString(_cursorChannel));
    }
    if(_cursorVideoId != -1) {
      _item.setVideoId(cursor.getString(_cursorVideoId));
    }
    if(_cursorThumbnail != -1) {
      _item.setThumbnailURL(cursor.getString(_cursorThumbnail));
    }
    if(_cursorDuration != -1) {
      _item.setDuration(cursor.getLong(_cursorDuration));
    }
    if(_cursorStreamId != -1) {
      _item.setStreamUid(cursor.getLong(_cursorStreamId));
    }
    if(_cursorFormat != -1) {
      _item.setFormat(cursor.getString(_cursorFormat));
    }
    if(_cursorResolution != -1) {
      _item.setResolution(cursor.getString(_cursorResolution));
    }
    if(_cursorSize != -1) {
      _item.setSize(cursor.getString(_cursorSize));
    }
    if(_cursorUrl != -1) {
      _item.setStreamUrl(cursor.getString(_cursorUrl));
    }
    if(_cursorUrlLocal != -1) {
      _item.setLocalUrl(cursor.getString(_cursorUrlLocal));
    }
    if(_cursorIsDownloaded != -1) {
      // The flag is stored as an integer; any nonzero value reads as true, so 1 from the query's
      // filter becomes true.
      _item.setDownloaded(cursor.getInt(_cursorIsDownloaded) != 0);
    }
    if(_cursorCreationAt != -1) {
      // Checks for NULL first, so a missing creation date reaches the converter as null instead of
      // as the number that getLong returns.
      _item.setCreationAt(Converters.fromTimestamp(cursor.isNull(_cursorCreationAt) ? null : cursor.getLong(_cursorCreationAt)));
    }
    if(_cursorIndex != -1) {
      // This is the join row's position in the playlist; the query orders its rows by this same
      // value.
      _item.setIndex(cursor.getInt(_cursorIndex));
    }

    return _item;
  }
}
