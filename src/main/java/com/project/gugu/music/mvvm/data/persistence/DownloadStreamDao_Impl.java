package com.project.gugu.music.mvvm.data.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.gugu.music.service.database.Converters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DownloadStreamDao_Impl extends DownloadStreamDao {
  private static final String COLUMNS = "(`uid`,`video_id`,`title`,`channel_title`,`thumbnail_url`,`duration`,`format`,`stream_url`,`file_path`,`file_size`,`state`,`music_type`,`creation_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadStreamEntity> __insertionAdapterOfDownloadStreamEntity;

  private final EntityInsertionAdapter<DownloadStreamEntity> __upsertionAdapterOfDownloadStreamEntity;

  private final EntityInsertionAdapter<DownloadStreamEntity> __insertionAdapterOfDownloadStreamEntity_1;

  private final EntityDeletionOrUpdateAdapter<DownloadStreamEntity> __deletionAdapterOfDownloadStreamEntity;

  private final EntityDeletionOrUpdateAdapter<DownloadStreamEntity> __updateAdapterOfDownloadStreamEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStream;

  public DownloadStreamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadStreamEntity = new EntityInsertionAdapter<DownloadStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR FAIL INTO `download_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
        bindDownloadStreamEntity(stmt, value);
      }
    };
    this.__upsertionAdapterOfDownloadStreamEntity = new EntityInsertionAdapter<DownloadStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `download_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
        bindDownloadStreamEntity(stmt, value);
      }
    };
    this.__insertionAdapterOfDownloadStreamEntity_1 = new EntityInsertionAdapter<DownloadStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `download_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
        bindDownloadStreamEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfDownloadStreamEntity = new EntityDeletionOrUpdateAdapter<DownloadStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_stream` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDownloadStreamEntity = new EntityDeletionOrUpdateAdapter<DownloadStreamEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `download_stream` SET `uid` = ?,`video_id` = ?,`title` = ?,`channel_title` = ?,`thumbnail_url` = ?,`duration` = ?,`format` = ?,`stream_url` = ?,`file_path` = ?,`file_size` = ?,`state` = ?,`music_type` = ?,`creation_date` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
        bindDownloadStreamEntity(stmt, value);
        stmt.bindLong(14, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_stream";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStream = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM download_stream WHERE video_id = ?";
        return _query;
      }
    };
  }

  private static void bindDownloadStreamEntity(SupportSQLiteStatement stmt, DownloadStreamEntity value) {
    stmt.bindLong(1, value.getUid());
    bindString(stmt, 2, value.getVideoId());
    bindString(stmt, 3, value.getTitle());
    bindString(stmt, 4, value.getChannelTitle());
    bindString(stmt, 5, value.getThumbnailUrl());
    stmt.bindLong(6, value.getDuration());
    bindString(stmt, 7, value.getFormat());
    bindString(stmt, 8, value.getStreamUrl());
    bindString(stmt, 9, value.getFilePath());
    stmt.bindLong(10, value.getFileSize());
    stmt.bindLong(11, value.getState());
    stmt.bindLong(12, value.getMusicType());
    final Long _tmp = Converters.dateToTimestamp(value.getCreationDate());
    if (_tmp == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindLong(13, _tmp);
    }
  }

  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public long insert(final DownloadStreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfDownloadStreamEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final DownloadStreamEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDownloadStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final Collection<DownloadStreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDownloadStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final Collection<DownloadStreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __upsertionAdapterOfDownloadStreamEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final List<DownloadStreamEntity> streams) {
    __db.beginTransaction();
    try {
      final List<Long> _result = super.upsertAll(streams);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final DownloadStreamEntity stream) {
    __db.beginTransaction();
    try {
      final long _result = super.upsert(stream);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  void silentInsertAllInternal(final List<DownloadStreamEntity> streams) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadStreamEntity_1.insert(streams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DownloadStreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDownloadStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<DownloadStreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfDownloadStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DownloadStreamEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDownloadStreamEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<DownloadStreamEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDownloadStreamEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteStream(final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStream.acquire();
    bindString(_stmt, 1, videoId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStream.release(_stmt);
    }
  }

  @Override
  Long getStreamIdInternal(final String videoId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT uid FROM download_stream WHERE video_id = ? LIMIT 1", 1);
    bindString(_statement, 1, videoId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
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
  public Flowable<List<DownloadStreamEntity>> getAll() {
    return flowableList(RoomSQLiteQuery.acquire("SELECT * FROM download_stream", 0));
  }

  @Override
  public Flowable<List<DownloadStreamEntity>> getStreamById(final long streamId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_stream WHERE uid = ?", 1);
    _statement.bindLong(1, streamId);
    return flowableList(_statement);
  }

  @Override
  public Flowable<List<DownloadStreamEntity>> getStreamByVideoId(final String videoId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_stream WHERE video_id = ?", 1);
    bindString(_statement, 1, videoId);
    return flowableList(_statement);
  }

  @Override
  public Flowable<List<DownloadStreamEntity>> getStreamByPath(final String path) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_stream WHERE file_path = ?", 1);
    bindString(_statement, 1, path);
    return flowableList(_statement);
  }

  /**
   * The downloads whose title is the first argument or whose file is the second one.
   */
  @Override
  public Flowable<List<DownloadStreamEntity>> getStreamBy(final String title, final String filePath) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_stream WHERE title = ? OR file_path = ?", 2);
    bindString(_statement, 1, title);
    bindString(_statement, 2, filePath);
    return flowableList(_statement);
  }

  private Flowable<List<DownloadStreamEntity>> flowableList(final RoomSQLiteQuery _statement) {
    return RxRoom.createFlowable(__db, false, new String[]{"download_stream"}, new Callable<List<DownloadStreamEntity>>() {
      @Override
      public List<DownloadStreamEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<DownloadStreamEntity> _result = new ArrayList<DownloadStreamEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_comProjectGuguMusicMvvmDataPersistenceDownloadStreamEntity(_cursor));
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

  private DownloadStreamEntity __entityCursorConverter_comProjectGuguMusicMvvmDataPersistenceDownloadStreamEntity(
      Cursor cursor) {
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(cursor, "channel_title");
    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(cursor, "format");
    final int _cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(cursor, "stream_url");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
    final int _cursorIndexOfMusicType = CursorUtil.getColumnIndexOrThrow(cursor, "music_type");
    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date");
    final DownloadStreamEntity _entity = new DownloadStreamEntity();
    _entity.setUid(cursor.getLong(_cursorIndexOfUid));
    _entity.setVideoId(cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId));
    _entity.setTitle(cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle));
    _entity.setChannelTitle(cursor.isNull(_cursorIndexOfChannelTitle) ? null : cursor.getString(_cursorIndexOfChannelTitle));
    _entity.setThumbnailUrl(cursor.isNull(_cursorIndexOfThumbnailUrl) ? null : cursor.getString(_cursorIndexOfThumbnailUrl));
    _entity.setDuration(cursor.getLong(_cursorIndexOfDuration));
    _entity.setFormat(cursor.isNull(_cursorIndexOfFormat) ? null : cursor.getString(_cursorIndexOfFormat));
    _entity.setStreamUrl(cursor.isNull(_cursorIndexOfStreamUrl) ? null : cursor.getString(_cursorIndexOfStreamUrl));
    _entity.setFilePath(cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath));
    _entity.setFileSize(cursor.getLong(_cursorIndexOfFileSize));
    _entity.setState(cursor.getInt(_cursorIndexOfState));
    _entity.setMusicType(cursor.getInt(_cursorIndexOfMusicType));
    _entity.setCreationDate(Converters.fromTimestamp(cursor.isNull(_cursorIndexOfCreationDate) ? null : cursor.getLong(_cursorIndexOfCreationDate)));
    return _entity;
  }
}
