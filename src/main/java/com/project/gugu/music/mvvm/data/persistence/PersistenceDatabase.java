package com.project.gugu.music.mvvm.data.persistence;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.project.gugu.music.mvvm.data.manager.StorageManager;

/**
 * The database kept in the app's storage folder (StorageManager.getPersistenceDBPath) rather
 * than among the app's private files: the app's device id and its downloads.
 */
public abstract class PersistenceDatabase extends RoomDatabase {

    private static final Object sLock = new Object();
    private static PersistenceDatabase INSTANCE;

    public static PersistenceDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
                final Context appContext = context.getApplicationContext();
                INSTANCE = Room.databaseBuilder(appContext, PersistenceDatabase.class,
                        StorageManager.getPersistenceDBPath(appContext))
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }
    }

    public abstract AppMetadataDao appMetadataDao();

    public abstract DownloadStreamDao downloadStreamDao();
}
