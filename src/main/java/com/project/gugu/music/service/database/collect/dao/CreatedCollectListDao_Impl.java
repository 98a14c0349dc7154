/*
 * Carries out the playlist DAO on SQLite through Room. Write calls bind a PlaylistEntity's eleven
 * fields by position and run inside a transaction. Read calls build a RoomSQLiteQuery, run it and
 * turn each cursor row back into a PlaylistEntity. Observable reads hand the bound query to Room's
 * invalidation tracker or RxRoom, which rerun it whenever created_playlist changes. upsert and
 * upsertAll wrap the abstract class's lookup-then-update-or-insert in one outer transaction, so
 * the update and insert transactions nest inside it.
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
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CreatedCollectListDao_Impl extends CreatedCollectListDao {
  /**
   * Shared ordering for list queries: by join_index, then by id so that rows with equal join_index
   * keep a stable order. For example rows (id 5, join_index 0), (id 3, join_index 0) and (id 2,
   * join_index 1) come back as 3, 5, 2. It is appended straight after each WHERE clause, so it
   * must start with a space.
   */
  private static final String ORDER = " ORDER BY join_index ASC, id ASC";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

  private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __deletionAdapterOfPlaylistEntity;

  private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __updateAdapterOfPlaylistEntity;

  /**
   * Reused by deleteAll; it must be acquired before each use and released afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CreatedCollectListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid and
        // insertAndReturnId returns it; a nonzero id is stored as given. OR FAIL makes a
        // constraint conflict throw instead of replacing the existing row.
        return "INSERT OR FAIL INTO `created_playlist` (`id`,`creation_date`,`title`,`thumbnail_url`,`uploader`,`description`,`stream_count`,`playlist_id`,`user_id`,`playlist_type`,`join_index`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        bindPlaylistEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `created_playlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        // Deletion matches the id alone, so the other fields of the passed entity need not match
        // the stored row.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the twelfth parameter repeats the id for
        // the WHERE clause. OR ABORT makes a constraint conflict throw and undo the statement.
        return "UPDATE OR ABORT `created_playlist` SET `id` = ?,`creation_date` = ?,`title` = ?,`thumbnail_url` = ?,`uploader` = ?,`description` = ?,`stream_count` = ?,`playlist_id` = ?,`user_id` = ?,`playlist_type` = ?,`join_index` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        bindPlaylistEntity(stmt, value);
        // Position 12 is the WHERE id; position 1 gets the same id, so the row keeps its id.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM created_playlist";
        return _query;
      }
    };
  }

  /**
   * Binds positions 1 to 11 in the column order shared by the INSERT and UPDATE statements;
   * changing one order without the others would write values into the wrong columns. A missing
   * date or string becomes NULL, while stream_count and join_index are always bound as numbers.
   */
  private static void bindPlaylistEntity(SupportSQLiteStatement stmt, PlaylistEntity value) {
    stmt.bindLong(1, value.getId());
    final Long _tmp = Converters.dateToTimestamp(value.getCreationDate());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
    bindString(stmt, 3, value.getTitle());
    bindString(stmt, 4, value.getThumbnailURL());
    bindString(stmt, 5, value.getUploader());
    bindString(stmt, 6, value.getDescribe());
    stmt.bindLong(7, value.getStream_count());
    bindString(stmt, 8, value.getPlaylist_id());
    bindString(stmt, 9, value.getUser_id());
    bindString(stmt, 10, value.getPlaylist_type());
    stmt.bindLong(11, value.getIndex());
  }

  /**
   * Takes SupportSQLiteProgram so it serves both the write statements and the RoomSQLiteQuery
   * reads.
   */
  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    // A null argument binds SQL NULL, and in a WHERE clause `col = NULL` is never true, so a
    // lookup with a null title, user or type finds no row.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /** A query with its String arguments bound in order. */
  private static RoomSQLiteQuery acquire(String sql, String... args) {
    // The argument count sizes the query's bind slots and must equal the number of ? in sql;
    // arguments bind to positions 1, 2, ... in the order passed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
    for (int i = 0; i < args.length; i++) {
      bindString(_statement, i + 1, args[i]);
    }
    return _statement;
  }

  @Override
  public long insert(final PlaylistEntity entity) {
    // Each write runs in its own transaction that commits only after setTransactionSuccessful; if
    // the adapter throws, endTransaction in finally rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPlaylistEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final PlaylistEntity... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole batch, so if any row fails none of them is kept; the ids
      // come back in the order of the entities.
      final List<Long> _result = __insertionAdapterOfPlaylistEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final Collection<PlaylistEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfPlaylistEntity.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final PlaylistEntity entity) {
    // The outer transaction keeps the id lookup and the following update or insert together.
    // Nothing is committed until this transaction ends successfully.
    __db.beginTransaction();
    try {
      final long _result = super.upsert(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final Collection<PlaylistEntity> entities) {
    // One outer transaction covers all entities, so the batch commits or rolls back as a whole;
    // the ids follow the collection's iteration order.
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
  public int delete(final PlaylistEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is 0 when no row has this id.
      _total +=__deletionAdapterOfPlaylistEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<PlaylistEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfPlaylistEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PlaylistEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when the id matches no row; upsert relies on that 0
      // to fall back to insert.
      _total +=__updateAdapterOfPlaylistEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<PlaylistEntity> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPlaylistEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even when the delete throws.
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
  public LiveData<PlaylistEntity> getPlaylist(final long playlistId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM created_playlist WHERE id = ?", 1);
    _statement.bindLong(1, playlistId);
    // The LiveData keeps the bound query and reruns it on each change to created_playlist; its
    // value is null while no row has this id.
    return liveItem(_statement);
  }

  @Override
  public PlaylistEntity getPlaylistSync(final long playlistId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM created_playlist WHERE id = ?", 1);
    _statement.bindLong(1, playlistId);
    __db.assertNotSuspendingTransaction();
    try {
      // Runs on the calling thread and releases the query after this single use, whereas the
      // observable reads keep theirs.
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<PlaylistEntity> getPlaylist(final String title, final String userId, final String type) {
    // LIMIT 1 picks one row if several share the title, user and type; the value is null when none
    // matches.
    return liveItem(acquire("SELECT * FROM created_playlist WHERE title = ? AND user_id = ? AND playlist_type = ? LIMIT 1", title, userId, type));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getPlaylists(final String type) {
    return liveList(acquire("SELECT * FROM created_playlist WHERE playlist_type = ?" + ORDER, type));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getOnlinePlaylists(final String userId) {
    return liveList(acquire("SELECT * FROM created_playlist WHERE user_id = ? AND playlist_type = ?" + ORDER, userId, "0"));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getOnlinePlaylistsExceptFav(final String userId) {
    // title != ? also leaves out rows whose title is NULL, since a comparison with NULL never
    // matches.
    return liveList(acquire("SELECT * FROM created_playlist WHERE user_id = ? AND playlist_type = ? AND title != ?" + ORDER, userId, "0", "my_favorite_playlist"));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getCollectPlaylists(final String userId) {
    // Both collected types, "2" and "3", come back in one list under the shared ordering.
    return liveList(acquire("SELECT * FROM created_playlist WHERE user_id = ? AND playlist_type IN (?, ?)" + ORDER, userId, "2", "3"));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getPlaylists(final String type, final String userId) {
    return liveList(acquire("SELECT * FROM created_playlist WHERE playlist_type = ? AND user_id = ?" + ORDER, type, userId));
  }

  @Override
  public LiveData<List<PlaylistEntity>> getPlaylists(final String title, final String userId, final String type) {
    return liveList(acquire("SELECT * FROM created_playlist WHERE title = ? AND user_id = ? AND playlist_type = ?" + ORDER, title, userId, type));
  }

  @Override
  public Flowable<List<PlaylistEntity>> rx_getPlaylists(final String title, final String userId, final String type) {
    return flowableList(acquire("SELECT * FROM created_playlist WHERE title = ? AND user_id = ? AND playlist_type = ?" + ORDER, title, userId, type));
  }

  @Override
  public Flowable<List<PlaylistEntity>> rx_getPlaylist(final long playlistId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM created_playlist WHERE id = ?", 1);
    _statement.bindLong(1, playlistId);
    // Emits a list rather than a single entity: an empty list when no row has this id, since a
    // Flowable cannot emit null.
    return flowableList(_statement);
  }

  @Override
  public long getIdOfPlaylist(final String title, final String userId, final String type) {
    final RoomSQLiteQuery _statement = acquire("SELECT id FROM created_playlist WHERE title = ? AND user_id = ? AND playlist_type = ? LIMIT 1", title, userId, type);
    __db.assertNotSuspendingTransaction();
    // Reads directly rather than through an observable, so that upsert can call it inside its
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // Returns 0 when no row matches; upsert treats any id above 0 as found.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<PlaylistEntity>> getAllByUserId(final String userId) {
    return flowableList(acquire("SELECT * FROM created_playlist WHERE user_id = ?" + ORDER, userId));
  }

  @Override
  public Flowable<List<PlaylistEntity>> getAll() {
    return flowableList(RoomSQLiteQuery.acquire("SELECT * FROM created_playlist" + ORDER, 0));
  }

  /**
   * While the LiveData is observed, the invalidation tracker reruns the callable whenever
   * created_playlist changes; false means the query runs outside a transaction. The same bound
   * query serves every rerun and is released in finalize, once the callable is garbage collected.
   */
  private LiveData<PlaylistEntity> liveItem(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"created_playlist"}, false, new Callable<PlaylistEntity>() {
      @Override
      public PlaylistEntity call() throws Exception {
        return readFirst(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveData<List<PlaylistEntity>> liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"created_playlist"}, false, new Callable<List<PlaylistEntity>>() {
      @Override
      public List<PlaylistEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private Flowable<List<PlaylistEntity>> flowableList(final RoomSQLiteQuery _statement) {
    // RxRoom emits once on subscribe and again after each change to created_playlist; the query is
    // kept for every rerun and released in finalize.
    return RxRoom.createFlowable(__db, false, new String[]{"created_playlist"}, new Callable<List<PlaylistEntity>>() {
      @Override
      public List<PlaylistEntity> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Sizes the list from the cursor's row count and maps the rows in cursor order, which is the
   * query's ORDER BY; an empty result gives an empty list.
   */
  private List<PlaylistEntity> readList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelPlaylistEntity(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Maps only the first row and returns null when the query has none.
   */
  private PlaylistEntity readFirst(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelPlaylistEntity(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Finds each column by name, so it works for any SELECT * of created_playlist whatever the
   * column order; getColumnIndexOrThrow throws if a column is missing. Nullable columns are
   * checked with isNull and read as null.
   */
  private PlaylistEntity __entityCursorConverter_comProjectGuguMusicServiceDatabaseCollectModelPlaylistEntity(
      Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
    final int _cursorIndexOfThumbnailURL = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
    final int _cursorIndexOfUploader = CursorUtil.getColumnIndexOrThrow(cursor, "uploader");
    final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(cursor, "description");
    final int _cursorIndexOfStreamCount = CursorUtil.getColumnIndexOrThrow(cursor, "stream_count");
    final int _cursorIndexOfPlaylistId = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
    final int _cursorIndexOfPlaylistType = CursorUtil.getColumnIndexOrThrow(cursor, "playlist_type");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "join_index");
    final PlaylistEntity _entity = new PlaylistEntity();
    _entity.setId(cursor.getLong(_cursorIndexOfId));
    // The stored timestamp goes back through Converters.fromTimestamp, and a NULL column is passed
    // as null.
    _entity.setCreationDate(Converters.fromTimestamp(cursor.isNull(_cursorIndexOfCreationDate) ? null : cursor.getLong(_cursorIndexOfCreationDate)));
    _entity.setTitle(cursor.isNull(_cursorIndexOfTitle) ? null : cursor.getString(_cursorIndexOfTitle));
    _entity.setThumbnailURL(cursor.isNull(_cursorIndexOfThumbnailURL) ? null : cursor.getString(_cursorIndexOfThumbnailURL));
    _entity.setUploader(cursor.isNull(_cursorIndexOfUploader) ? null : cursor.getString(_cursorIndexOfUploader));
    _entity.setDescribe(cursor.isNull(_cursorIndexOfDescribe) ? null : cursor.getString(_cursorIndexOfDescribe));
    _entity.setStream_count(cursor.getLong(_cursorIndexOfStreamCount));
    _entity.setPlaylist_id(cursor.isNull(_cursorIndexOfPlaylistId) ? null : cursor.getString(_cursorIndexOfPlaylistId));
    _entity.setUser_id(cursor.isNull(_cursorIndexOfUserId) ? null : cursor.getString(_cursorIndexOfUserId));
    _entity.setPlaylist_type(cursor.isNull(_cursorIndexOfPlaylistType) ? null : cursor.getString(_cursorIndexOfPlaylistType));
    _entity.setIndex(cursor.getInt(_cursorIndexOfIndex));
    return _entity;
  }
}
