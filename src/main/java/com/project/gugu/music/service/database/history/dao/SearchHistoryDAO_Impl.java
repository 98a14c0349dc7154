/*
 * Implements SearchHistoryDAO on a Room database. Each write method opens a transaction on __db,
 * runs one entity adapter or shared statement, marks the transaction successful and ends it in a
 * finally block, so a thrown exception leaves no partial change. Inserts, upserts and updates all
 * bind the entity through bindEntry. Every entity read maps rows back through one cursor
 * converter: readFirst serves the single-entry lookups and readList serves the list queries. The
 * two observable reads build their query once and re-run it whenever the search_history table
 * changes.
 */
package com.project.gugu.music.service.database.history.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.project.gugu.music.service.database.Converters;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class SearchHistoryDAO_Impl implements SearchHistoryDAO {
  /**
   * The database that every statement and transaction below runs on; all adapters and shared
   * statements are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert and insertAll. OR FAIL makes a constraint conflict throw instead of overwriting
   * the existing row.
   */
  private final EntityInsertionAdapter<SearchHistoryEntry> __insertionAdapterOfSearchHistoryEntry;

  /**
   * Used by upsert and upsertAll. OR REPLACE removes any row that conflicts with the new one on a
   * unique key before writing it.
   */
  private final EntityInsertionAdapter<SearchHistoryEntry> __insertionAdapterOfSearchHistoryEntry_1;

  /**
   * Deletes by id alone; the other fields of the entity passed in play no part.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistoryEntry> __deletionAdapterOfSearchHistoryEntry;

  /**
   * Rewrites all three columns of the row whose id matches. An entity whose id matches no row
   * changes nothing and counts 0.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistoryEntry> __updateAdapterOfSearchHistoryEntry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllWhereQuery;

  public SearchHistoryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryEntry = new EntityInsertionAdapter<SearchHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL. An entry that was never given an id, which
        // SearchHistoryEntry leaves at 0, therefore lets the database assign one, and
        // insertAndReturnId returns it.
        return "INSERT OR FAIL INTO `search_history` (`id`,`creation_date`,`query`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntry value) {
        bindEntry(stmt, value);
      }
    };
    this.__insertionAdapterOfSearchHistoryEntry_1 = new EntityInsertionAdapter<SearchHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `search_history` (`id`,`creation_date`,`query`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntry value) {
        bindEntry(stmt, value);
      }
    };
    this.__deletionAdapterOfSearchHistoryEntry = new EntityDeletionOrUpdateAdapter<SearchHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `search_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntry value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSearchHistoryEntry = new EntityDeletionOrUpdateAdapter<SearchHistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 3 take the new values from bindEntry and parameter 4 picks the row. Both
        // come from the same getId, so the id of a row never changes through update.
        return "UPDATE OR ABORT `search_history` SET `id` = ?,`creation_date` = ?,`query` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryEntry value) {
        bindEntry(stmt, value);
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWhereQuery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM search_history WHERE `query` = ?";
        return _query;
      }
    };
  }

  /**
   * Binds id, creation date and query to parameters 1, 2 and 3, matching the column order of the
   * INSERT and UPDATE texts above. A null date or query is bound as SQL NULL.
   */
  private static void bindEntry(SupportSQLiteStatement stmt, SearchHistoryEntry value) {
    stmt.bindLong(1, value.getId());
    // The Date is stored as the Long that Converters.dateToTimestamp gives; a null result becomes
    // NULL on the next lines.
    final Long _tmp = Converters.dateToTimestamp(value.getCreationDate());
    if (_tmp == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindLong(2, _tmp);
    }
    if (value.getQuery() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getQuery());
    }
  }

  @Override
  public long insert(final SearchHistoryEntry entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
      // back.
      final long _result = __insertionAdapterOfSearchHistoryEntry.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final SearchHistoryEntry... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entries go in one transaction. If the third of three fails under OR FAIL, the
      // exception skips setTransactionSuccessful and the first two are rolled back as well. The
      // ids come back in input order.
      final List<Long> _result = __insertionAdapterOfSearchHistoryEntry.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final Collection<SearchHistoryEntry> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSearchHistoryEntry.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long upsert(final SearchHistoryEntry entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert, but through the OR REPLACE adapter. The result is the
      // row id of the row just written.
      final long _result = __insertionAdapterOfSearchHistoryEntry_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> upsertAll(final Collection<SearchHistoryEntry> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfSearchHistoryEntry_1.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final SearchHistoryEntry entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, which is 0 when no row has this id.
      _total +=__deletionAdapterOfSearchHistoryEntry.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Collection<SearchHistoryEntry> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity and sums the counts, all inside this one
      // transaction.
      _total +=__deletionAdapterOfSearchHistoryEntry.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SearchHistoryEntry entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSearchHistoryEntry.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Collection<SearchHistoryEntry> entities) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSearchHistoryEntry.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteAllWhereQuery(final String query) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWhereQuery.acquire();
    // A null query is bound as NULL. In SQL, query = NULL is never true, so the call then deletes
    // nothing and returns 0.
    if (query == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, query);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWhereQuery.release(_stmt);
    }
  }

  @Override
  public SearchHistoryEntry getItem(final String query) {
    // LIMIT 1 keeps at most one row. If several rows hold the same query, the query sets no order
    // among them, so which one comes back is not fixed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history WHERE `query` = ? LIMIT 1", 1);
    if (query == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, query);
    }
    __db.assertNotSuspendingTransaction();
    try {
      // readFirst returns null when no row matches. A null query always gives that result, since
      // query = NULL matches nothing.
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public SearchHistoryEntry getOldestEntry() {
    // Ascending creation_date puts the smallest stored timestamp first. SQLite sorts NULL before
    // any number, so an entry with no date counts as the oldest.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY creation_date ASC LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    try {
      return readFirst(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public int getRecordCount() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM search_history", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row, even on an empty table, so the else branch is a fallback
      // that this query itself never reaches.
      if (_cursor.moveToFirst()) {
        return _cursor.getInt(0);
      } else {
        return 0;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SearchHistoryEntry>> getAllQueries() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history ORDER BY creation_date DESC", 0);
    // The invalidation tracker re-runs the callable whenever search_history changes, so observers
    // get a fresh list, newest first, after each write. Every run reuses _statement, so it is
    // released only in finalize, once the callable itself is collected.
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_history"}, false, new Callable<List<SearchHistoryEntry>>() {
      @Override
      public List<SearchHistoryEntry> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<SearchHistoryEntry>> getAll() {
    // There is no ORDER BY, so the row order of each emitted list is whatever SQLite returns.
    // getAllQueries, by contrast, sorts newest first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM search_history", 0);
    // Emits a new list each time search_history changes. The false argument means the query does
    // not run inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"search_history"}, new Callable<List<SearchHistoryEntry>>() {
      @Override
      public List<SearchHistoryEntry> call() throws Exception {
        return readList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The caller keeps ownership of _statement, so only the cursor is closed here. An empty result
   * gives an empty list, never null.
   */
  private List<SearchHistoryEntry> readList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized to the cursor's row count so that adding rows does not grow it.
      final List<SearchHistoryEntry> _result = new ArrayList<SearchHistoryEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comProjectGuguMusicServiceDatabaseHistoryModelSearchHistoryEntry(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns the entity for the first row, or null when the cursor has none. As in readList, it
   * closes the cursor but leaves releasing the statement to the caller.
   */
  private SearchHistoryEntry readFirst(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        return __entityCursorConverter_comProjectGuguMusicServiceDatabaseHistoryModelSearchHistoryEntry(_cursor);
      }
      return null;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Column indexes are looked up by name for each row converted, so SELECT * works in any column
   * order. getColumnIndexOrThrow throws if a column is absent.
   */
  private SearchHistoryEntry __entityCursorConverter_comProjectGuguMusicServiceDatabaseHistoryModelSearchHistoryEntry(
      Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(cursor, "creation_date");
    final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(cursor, "query");
    // The constructor takes only the date and the query, so the id is set afterwards. A NULL
    // creation_date reaches Converters.fromTimestamp as null.
    final SearchHistoryEntry _entity = new SearchHistoryEntry(
        Converters.fromTimestamp(cursor.isNull(_cursorIndexOfCreationDate) ? null : cursor.getLong(_cursorIndexOfCreationDate)),
        cursor.isNull(_cursorIndexOfQuery) ? null : cursor.getString(_cursorIndexOfQuery));
    _entity.setId(cursor.getLong(_cursorIndexOfId));
    return _entity;
  }
}
