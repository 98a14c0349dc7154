/*
 * Implements StreamDao on a Room database for the streams table. Each insert, update and delete
 * runs one entity adapter or shared statement inside its own transaction, and every write binds
 * the entity through bindStreamEntity. upsert and upsertAll wrap StreamDao's lookup-then-write
 * logic in an outer transaction, so getStreamIdInternal and the insert or update that follows
 * commit or roll back together. getAll returns a Flowable that re-reads the whole table each time
 * it changes.
 */
package com.project.gugu.music.service.database.stream.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.gugu.music.service.database.stream.model.StreamEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class StreamDao_Impl extends StreamDao {
  private final RoomDatabase __db;

  /**
   * OR FAIL makes a constraint conflict throw. StreamDao.upsert calls insert only after
   * getStreamIdInternal finds no row for the video id.
   */
  private final EntityInsertionAdapter<StreamEntity> __insertionAdapterOfStreamEntity;

  /**
   * Deletes by uid alone; the other fields of the entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<StreamEntity> __deletionAdapterOfStreamEntity;

  private final EntityDeletionOrUpdateAdapter<StreamEntity> __updateAdapterOfStreamEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStreamEntity = new EntityInsertionAdapter<StreamEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so a stream that was never given a uid lets the
        // database assign one. insertAndReturnId then returns that new id.
        return "INSERT OR FAIL INTO `streams` (`uid`,`title`,`channel_title`,`video_id`,`thumbnail_url`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamEntity value) {
        bindStreamEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfStreamEntity = new EntityDeletionOrUpdateAdapter<StreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `streams` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfStreamEntity = new EntityDeletionOrUpdateAdapter<StreamEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 6 carry the new values and parameter 7 picks the row. Both come from
        // getUid, so update never changes a stream's uid.
        return "UPDATE OR ABORT `streams` SET `uid` = ?,`title` = ?,`channel_title` = ?,`video_id` = ?,`thumbnail_url` = ?,`duration` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StreamEntity value) {
        bindStreamEntity(stmt, value);
        stmt.bindLong(7, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM streams";
        return _query;
      }
    };
  }

  /**
   * Parameters 1 to 6 follow the column order of both the INSERT and UPDATE texts. The two longs
   * are bound directly and the four strings through bindString.
   */
  private static void bindStreamEntity(SupportSQLiteStatement stmt, StreamEntity value) {
    stmt.bindLong(1, value.getUid());
    bindString(stmt, 2, value.getTitle());
    bindString(stmt, 3, value.getChannelTitle());
    bindString(stmt, 4, value.getVideoId());
    bindString(stmt, 5, value.getThumbnailUrl());
    stmt.bindLong(6, value.getDuration());
  }

  /**
   * Stores a null field as SQL NULL instead of passing null to bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final StreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // For a fresh stream with uid 0, this returns the id the database assigned to the new row.
      final long _result = __insertionAdapterOfStreamEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final StreamEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final Collection<StreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final StreamEntity entity) {
    // There is no assertNotSuspendingTransaction here; the insert or update that super.upsert
    // calls makes that check itself. Their own begin and end calls nest inside this transaction,
    // so the lookup and the write commit as one.
    __db.beginTransaction();
    try {
      // Example: a stream whose video id already belongs to uid 7 gets uid 7 set on it, is
      // updated, and 7 is returned. A stream with an unknown video id is inserted, and its new row
      // id is returned.
      final long _result = super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final Collection<StreamEntity> entities) {
    // All streams share one transaction. If the fifth one fails, the four before it are rolled
    // back and the exception propagates. Ids come back in input order.
    __db.beginTransaction();
    try {
      final List<Long> _result = super.upsertAll(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final StreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is the number of rows the DELETE removed, which is 0 when no row has this uid.
      _total +=__deletionAdapterOfStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<StreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final StreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<StreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the next
    // call can reuse the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  Long getStreamIdInternal(final String videoId) {
    // LIMIT 1 takes a single uid even if several rows share the video id. A null videoId is bound
    // as NULL, and video_id = NULL matches nothing, so the result is null and StreamDao.upsert
    // inserts.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uid FROM streams WHERE video_id = ? LIMIT 1", 1);
    if (videoId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, videoId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // The result is null both when no row matches and when the uid column is NULL.
      // StreamDao.upsert treats either case as a new stream.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getLong(0);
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
  public Flowable<List<StreamEntity>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM streams", 0);
    // RxRoom re-runs the callable whenever the streams table changes and emits the new list. The
    // false argument means the query does not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"streams"}, new Callable<List<StreamEntity>>() {
      @Override
      public List<StreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are found once per run, before the loop, and reused for every row.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_title");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "video_id");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // The list is pre-sized to the cursor's row count; an empty table gives an empty list.
          final List<StreamEntity> _result = new ArrayList<StreamEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final StreamEntity _item = new StreamEntity(
                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                _cursor.isNull(_cursorIndexOfChannelTitle) ? null : _cursor.getString(_cursorIndexOfChannelTitle),
                _cursor.isNull(_cursorIndexOfVideoId) ? null : _cursor.getString(_cursorIndexOfVideoId),
                _cursor.isNull(_cursorIndexOfThumbnailUrl) ? null : _cursor.getString(_cursorIndexOfThumbnailUrl),
                _cursor.getLong(_cursorIndexOfDuration));
            // The constructor takes no uid, so the uid is set after the entity is built.
            _item.setUid(_cursor.getLong(_cursorIndexOfUid));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every run of the callable reuses the same statement, so it is released only when the
        // callable itself is finalized.
        _statement.release();
      }
    });
  }
}
