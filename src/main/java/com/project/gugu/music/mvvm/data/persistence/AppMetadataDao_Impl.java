/*
 * Reads and writes the app_metadata table through Room, mapping rows to AppMetadataEntity. Every
 * write asserts it is not inside a suspending transaction, then runs in its own transaction that
 * is marked successful before it ends. Single-row deletes and delete-all reuse shared statements
 * that are acquired before and released after each call. getApp returns a Flowable that re-runs
 * its query when app_metadata changes, while getDeviceId returns a Single that fails when no value
 * is found. Both reads build entities or values from cursors, with getApp using the private
 * converter at the end.
 */
package com.project.gugu.music.mvvm.data.persistence;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AppMetadataDao_Impl implements AppMetadataDao {
  /**
   * Database that wraps every write in a transaction and runs every query.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entity into an INSERT OR REPLACE, so a constraint conflict replaces the existing row
   * instead of failing.
   */
  private final EntityInsertionAdapter<AppMetadataEntity> __insertionAdapterOfAppMetadataEntity;

  private final EntityDeletionOrUpdateAdapter<AppMetadataEntity> __updateAdapterOfAppMetadataEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteApp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllApps;

  public AppMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppMetadataEntity = new EntityInsertionAdapter<AppMetadataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_metadata` (`app_id`,`deviceId`,`firstReq`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppMetadataEntity value) {
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        // The boolean is stored as an integer, for example true as 1 and false as 0.
        stmt.bindLong(3, value.isFirstReq() ? 1 : 0);
      }
    };
    this.__updateAdapterOfAppMetadataEntity = new EntityDeletionOrUpdateAdapter<AppMetadataEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is located by its app id, so an update cannot change which row an app id refers
        // to.
        return "UPDATE OR ABORT `app_metadata` SET `app_id` = ?,`deviceId` = ?,`firstReq` = ? WHERE `app_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppMetadataEntity value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAppId());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.isFirstReq() ? 1 : 0);
        // The fourth placeholder binds the app id again for the WHERE clause.
        if (value.getAppId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAppId());
        }
      }
    };
    // Shared statements are compiled once and reused, so each acquire must be paired with a
    // release.
    this.__preparedStmtOfDeleteApp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_metadata WHERE app_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllApps = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_metadata";
        return _query;
      }
    };
  }

  @Override
  public long insert(final AppMetadataEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAppMetadataEntity.insertAndReturnId(entity);
      // Without this call, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final AppMetadataEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so the result is 0 when no row has this app id.
      _total +=__updateAdapterOfAppMetadataEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApp(final String appId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApp.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and in SQL "app_id = NULL" is never true, so nothing is deleted.
    if (appId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, appId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, on both success and failure.
      __preparedStmtOfDeleteApp.release(_stmt);
    }
  }

  @Override
  public void deleteAllApps() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllApps.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllApps.release(_stmt);
    }
  }

  @Override
  public Flowable<List<AppMetadataEntity>> getApp(final String appId) {
    final String _sql = "SELECT * FROM app_metadata WHERE app_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    // The query re-runs every time Room marks app_metadata as changed. The bound statement is
    // therefore kept for repeated use and is not released after the first run.
    return RxRoom.createFlowable(__db, false, new String[]{"app_metadata"}, new Callable<List<AppMetadataEntity>>() {
      @Override
      public List<AppMetadataEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // When no row matches, this returns an empty list, not null.
          final List<AppMetadataEntity> _result = new ArrayList<AppMetadataEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AppMetadataEntity _item;
            _item = __entityCursorConverter_comProjectGuguMusicMvvmDataPersistenceAppMetadataEntity(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is finalized, because each
        // emission reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<String> getDeviceId(final String appId) {
    final String _sql = "SELECT deviceId FROM app_metadata WHERE app_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (appId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appId);
    }
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only the first row is read, and any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          // A missing row and a NULL deviceId both end up here, so the Single fails with
          // EmptyResultSetException instead of emitting null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  private AppMetadataEntity __entityCursorConverter_comProjectGuguMusicMvvmDataPersistenceAppMetadataEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column that is not in the result, and that field then keeps
    // its null or default value.
    final int _cursorIndexOfAppId = cursor.getColumnIndex("app_id");
    final int _cursorIndexOfDeviceId = cursor.getColumnIndex("deviceId");
    final int _cursorIndexOfIsFirstReq = cursor.getColumnIndex("firstReq");
    final String _tmpAppId;
    if (_cursorIndexOfAppId == -1) {
      _tmpAppId = null;
    } else {
      _tmpAppId = cursor.getString(_cursorIndexOfAppId);
    }
    final String _tmpDeviceId;
    if (_cursorIndexOfDeviceId == -1) {
      _tmpDeviceId = null;
    } else {
      _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
    }
    // firstReq is not a constructor argument, so it is set afterwards, and only when the column is
    // present.
    final AppMetadataEntity _entity = new AppMetadataEntity(_tmpAppId,_tmpDeviceId);
    if (_cursorIndexOfIsFirstReq != -1) {
      final boolean _tmpIsFirstReq;
      // Any nonzero value maps to true, which matches the 1 written by the adapters.
      _tmpIsFirstReq = cursor.getInt(_cursorIndexOfIsFirstReq) != 0;
      _entity.setFirstReq(_tmpIsFirstReq);
    }
    return _entity;
  }
}
