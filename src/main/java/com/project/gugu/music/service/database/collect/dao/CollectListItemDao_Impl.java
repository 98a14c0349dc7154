/*
 * Runs every read and write on the playlist song table for CollectListItemDao. Writes go through
 * prepared adapters, one per conflict rule (fail, replace, ignore) plus delete and update by id.
 * Each write is wrapped in its own transaction, so a failing batch leaves no rows behind. Reads
 * bind their arguments into a RoomSQLiteQuery and either run at once on the caller's thread or are
 * wrapped as LiveData or Flowable that re-run whenever playlist_stream changes. bindMusicEntity
 * and the cursor converter fix the column order and must change together with COLUMNS and the
 * UPDATE statement.
 */
package com.project.gugu.music.service.database.collect.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import com.project.gugu.music.service.database.collect.model.MusicEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CollectListItemDao_Impl implements CollectListItemDao {
  /**
   * Column list shared by the three insert adapters; its 13 placeholders follow the bind positions
   * in bindMusicEntity. nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new
   * autoincrement id. An entity with id 0 gets the next free id, while one with id 7 is written as
   * row 7 and clashes if row 7 exists.
   */
  private static final String COLUMNS = "(`id`,`creation_date`,`playlist_id`,`title`,`channel_title`,`video_id`,`thumbnail_url`,`duration`,`index`,`filePath`,`fileSize`,`download_url`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";

  /**
   * Shared by getPlaylistItems and itemsOfPlaylist. Ties on index put the newest creation_date
   * first: rows (index 0, date 10), (index 0, date 20) and (index 1, date 5) come back as date 20,
   * date 10, date 5.
   */
  private static final String ITEMS_OF_PLAYLIST = "SELECT * FROM playlist_stream WHERE playlist_id = ? ORDER BY `index` ASC, creation_date DESC";

  /**
   * Every statement and query in this class runs through this database's transactions and
   * invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR FAIL adapter behind insert and insertAll; a duplicate id, or a second row with the
   * same video_id and playlist_id, throws instead of writing.
   */
  private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity;

  /**
   * INSERT OR REPLACE adapter behind upsert and upsertAll. On a clash SQLite deletes the old row
   * and inserts the new one, so a song re-added to the same playlist with id 0 ends up with a
   * fresh id.
   */
  private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity_1;

  /**
   * INSERT OR IGNORE adapter behind insertInternal; a clash skips the row without an exception.
   */
  private final EntityInsertionAdapter<MusicEntity> __insertionAdapterOfMusicEntity_2;

  /**
   * Deletes by id alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<MusicEntity> __deletionAdapterOfMusicEntity;

  private final EntityDeletionOrUpdateAdapter<MusicEntity> __updateAdapterOfMusicEntity;

  /**
   * The two shared statements are compiled once and reused. Each call acquires one and must
   * release it, which the finally blocks in deleteAll and deleteItem do.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  /**
   * Builds every adapter and shared statement once per DAO instance.
   */
  public CollectListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicEntity = new EntityInsertionAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Foreign keys are on for each connection, so a playlist_id that is not the id of a
        // created_playlist row also makes this insert fail.
        return "INSERT OR FAIL INTO `playlist_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        bindMusicEntity(stmt, value);
      }
    };
    this.__insertionAdapterOfMusicEntity_1 = new EntityInsertionAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `playlist_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        bindMusicEntity(stmt, value);
      }
    };
    this.__insertionAdapterOfMusicEntity_2 = new EntityInsertionAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `playlist_stream` " + COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        bindMusicEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlist_stream` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMusicEntity = new EntityDeletionOrUpdateAdapter<MusicEntity>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, id included, of the row whose id matches. Under ABORT, a clash
        // with the unique video and playlist index throws, and the surrounding transaction is
        // rolled back.
        return "UPDATE OR ABORT `playlist_stream` SET `id` = ?,`creation_date` = ?,`playlist_id` = ?,`title` = ?,`channel_title` = ?,`video_id` = ?,`thumbnail_url` = ?,`duration` = ?,`index` = ?,`filePath` = ?,`fileSize` = ?,`download_url` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicEntity value) {
        bindMusicEntity(stmt, value);
        // Slot 14 is the WHERE id; slots 1 to 13 come from bindMusicEntity. An entity with id 0
        // therefore matches no row, and update returns 0.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlist_stream";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null videoId, the comparison video_id = NULL is never true in SQL, so nothing is
        // deleted and 0 is returned.
        final String _query = "DELETE FROM playlist_stream WHERE playlist_id = ? AND video_id = ?";
        return _query;
      }
    };
  }

  /**
   * Binds the 13 columns in COLUMNS order. The id goes in as it is; only the insert SQL maps 0 to
   * NULL. A null creation date is stored as NULL through Converters.
   */
  private static void bindMusicEntity(SupportSQLiteStatement stmt, MusicEntity value) {
    stmt.bindLong(1, value.getId());
    final Long _tmp = Converters.dateToTimestamp(value.getCreationDate());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
    stmt.bindLong(3, value.getPlaylistId());
    bindString(stmt, 4, value.getTitle());
    bindString(stmt, 5, value.getChannelTitle());
    bindString(stmt, 6, value.getVideoId());
    bindString(stmt, 7, value.getThumbnailURL());
    stmt.bindLong(8, value.getDuration());
    stmt.bindLong(9, value.getIndex());
    bindString(stmt, 10, value.getFilePath());
    stmt.bindLong(11, value.getFileSize());
    bindString(stmt, 12, value.getDownloadUrl());
    stmt.bindLong(13, value.getType());
  }

  /**
   * Binding null through bindString is not allowed, so a null string is bound as SQL NULL instead.
   */
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * assertNotSuspendingTransaction throws when called inside a suspending transaction. The insert
   * then runs in its own transaction, which nests inside any transaction the caller already holds.
   */
  @Override
  public long insert(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. A constraint failure throws out of here, and endTransaction
      // without setTransactionSuccessful rolls the write back.
      final long _result = __insertionAdapterOfMusicEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities go into one transaction: if the third of five clashes, the first two are rolled
   * back too, and no ids are returned.
   */
  @Override
  public List<Long> insertAll(final MusicEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMusicEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs form; the ids come back in the collection's iteration order.
   */
  @Override
  public List<Long> insertAll(final Collection<MusicEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMusicEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the id of the row now written. When the clash was on video_id and playlist_id and
      // the entity's id is 0, that id differs from the id of the row that was replaced.
      final long _result = __insertionAdapterOfMusicEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction for the whole collection; two entities for the same song and playlist leave
   * only the later one.
   */
  @Override
  public List<Long> upsertAll(final Collection<MusicEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfMusicEntity_1.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insertInternal(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The interface returns Long, so the primitive result is boxed. An ignored row yields -1
      // rather than null.
      final long _result = __insertionAdapterOfMusicEntity_2.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns how many rows the DELETE changed, which is 0 when no row has that id.
   */
  @Override
  public int delete(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMusicEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the delete once per entity and sums the counts.
   */
  @Override
  public int delete(final Collection<MusicEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfMusicEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MusicEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns 1 when a row with the entity's id exists and 0 otherwise, since id is the primary
      // key.
      _total +=__updateAdapterOfMusicEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sums the per-entity counts; a clash on any entity aborts and rolls back the whole collection.
   */
  @Override
  public int update(final Collection<MusicEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfMusicEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every song of every playlist and returns the number of rows deleted.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, even when the delete throws, so
    // the shared statement is free for the next caller.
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
  public int deleteItem(final long playlistId, final String videoId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, playlistId);
    _argIndex = 2;
    bindString(_stmt, _argIndex, videoId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  /**
   * Flowable over every song of all playlists, in no set order; it re-queries whenever
   * playlist_stream is reported changed.
   */
  @Override
  public Flowable<List<MusicEntity>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM playlist_stream", 0);
    return RxRoom.createFlowable(__db, false, new String[]{"playlist_stream"}, new Callable<List<MusicEntity>>() {
      @Override
      public List<MusicEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        // The query stays acquired for as long as the Callable lives, because the Flowable may
        // re-run it on each change. It is released only when the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MusicEntity>> getPlaylistItems(final long playlistId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(ITEMS_OF_PLAYLIST, 1);
    _statement.bindLong(1, playlistId);
    // While observed, the LiveData re-runs the query each time playlist_stream changes; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"playlist_stream"}, false, new Callable<List<MusicEntity>>() {
      @Override
      public List<MusicEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<MusicEntity>> getSimilarEntries(final long playlistId, final String query) {
    // The query sits between two % wildcards, so a % or _ inside it also acts as a wildcard.
    // SQLite's LIKE ignores case for ASCII letters, so the query rock matches a title Classic
    // ROCK. A null query makes the pattern NULL, which matches no title.
    final String _sql = "SELECT * FROM playlist_stream WHERE playlist_id = ? AND title LIKE '%' || ? || '%' ORDER BY `index` ASC, creation_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, playlistId);
    if (query == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, query);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"playlist_stream"}, false, new Callable<List<MusicEntity>>() {
      @Override
      public List<MusicEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs at once on the calling thread. LIMIT 1 returns the first match, and the unique index
   * allows at most one row per non-null video id in a playlist.
   */
  @Override
  public MusicEntity rx_getItem(final long playlistId, final String videoId) {
    final String _sql = "SELECT * FROM playlist_stream WHERE playlist_id = ? AND video_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, playlistId);
    if (videoId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, videoId);
    }
    __db.assertNotSuspendingTransaction();
    try {
      // Released in finally because, unlike the observable queries, this one runs only once.
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * Both this and getAllById return a fresh Flowable over the same ordered query built in
   * itemsOfPlaylist.
   */
  @Override
  public Flowable<List<MusicEntity>> rx_getPlaylistItems(final long playlistId) {
    return itemsOfPlaylist(playlistId);
  }

  @Override
  public Flowable<List<MusicEntity>> getAllById(final long playlistId) {
    return itemsOfPlaylist(playlistId);
  }

  private Flowable<List<MusicEntity>> itemsOfPlaylist(final long playlistId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(ITEMS_OF_PLAYLIST, 1);
    _statement.bindLong(1, playlistId);
    return RxRoom.createFlowable(__db, false, new String[]{"playlist_stream"}, new Callable<List<MusicEntity>>() {
      @Override
      public List<MusicEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> getItemCount(final long playlistId) {
    final String _sql = "SELECT COUNT(*) FROM playlist_stream WHERE playlist_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, playlistId);
    return RxRoom.createFlowable(__db, false, new String[]{"playlist_stream"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the fallback to 0 is reached only for an empty
          // cursor or a NULL value; an empty playlist yields 0 through the first branch.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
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
  public MusicEntity getLastItem(final long playlistId) {
    // Ascending creation_date puts the oldest row first. SQLite sorts NULL before any value, so a
    // song with no creation date is returned ahead of dated ones.
    final String _sql = "SELECT * FROM playlist_stream WHERE playlist_id = ? ORDER BY creation_date ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, playlistId);
    __db.assertNotSuspendingTransaction();
    try {
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * Runs the query on the calling thread and maps each row. The list is sized from the cursor
   * count, and the cursor is closed even if mapping throws.
   */
  private List<MusicEntity> readList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MusicEntity> _result = new ArrayList<MusicEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelMusicEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps only the first row and returns null on an empty result.
   */
  private MusicEntity readFirst(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelMusicEntity(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Column indexes are looked up by name on each call, so a missing column throws
   * IllegalArgumentException, and the column order of SELECT * does not matter.
   */
  private MusicEntity __entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelMusicEntity(
      Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date");
    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfChannelTitle = CursorUtil.getColumnIndexOrThrow(cursor, "channel_title");
    final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
    final int _cursorIndexOfThumbnailURL = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "index");
    final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
    final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
    final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
    final MusicEntity _entity = new MusicEntity();
    _entity.setId(cursor.getLong(_cursorIndexOfId));
    // A NULL creation_date maps to a null Date; the NOT NULL columns are read directly with
    // getLong or getInt.
    _entity.setCreationDate(Converters.fromTimestamp(cursor.isNull(_cursorIndexOfCreationDate) ? null : cursor.getLong(_cursorIndexOfCreationDate)));
    _entity.setPlaylistId(cursor.getLong(_cursorIndexOfPlaylistId));
    _entity.setTitle(cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle));
    _entity.setChannelTitle(cursor.isNull(_cursorIndexOfChannelTitle) ? null : cursor.getString(_cursorIndexOfChannelTitle));
    _entity.setVideoId(cursor.isNull(_cursorIndexOfVideoId) ? null : cursor.getString(_cursorIndexOfVideoId));
    _entity.setThumbnailURL(cursor.isNull(_cursorIndexOfThumbnailURL) ? null : cursor.getString(_cursorIndexOfThumbnailURL));
    _entity.setDuration(cursor.getLong(_cursorIndexOfDuration));
    _entity.setIndex(cursor.getInt(_cursorIndexOfIndex));
    _entity.setFilePath(cursor.isNull(_cursorIndexOfFilePath) ? null : cursor.getString(_cursorIndexOfFilePath));
    _entity.setFileSize(cursor.getLong(_cursorIndexOfFileSize));
    _entity.setDownloadUrl(cursor.isNull(_cursorIndexOfDownloadUrl) ? null : cursor.getString(_cursorIndexOfDownloadUrl));
    _entity.setType(cursor.getInt(_cursorIndexOfType));
    return _entity;
  }
}
