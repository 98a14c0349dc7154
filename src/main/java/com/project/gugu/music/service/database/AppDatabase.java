/*
 * Holds the app's single Room database. getInstance builds one shared instance under a lock and
 * registers the migrations that move an on-disk schema from version 1 up to 6. Room implements the
 * abstract DAO accessors when it builds that instance, so callers get the instance first and then
 * a DAO from it. Migrations run in order from the stored version, so a device at version 3 runs
 * 3→4, then 4→5, then 5→6. Queries are also permitted on the main thread.
 */
package com.project.gugu.music.service.database;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.history.dao.SearchHistoryDAO;
import com.project.gugu.music.service.database.stream.dao.DownloadedStreamDao;
import com.project.gugu.music.service.database.stream.dao.LocalPlaylistStreamDao;
import com.project.gugu.music.service.database.stream.dao.StreamDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * File name the database is stored under; changing it makes Room open a different, empty file
     * instead of upgrading this one.
     */
    final static private String DATABASE = "com.freemusic.offline.us.db";
    private static final String TAG = "AppDatabase";

    /**
     * Guards INSTANCE. Every read and write of INSTANCE happens inside this lock, so the builder
     * runs at most once per process.
     */
    private static final Object sLock = new Object();
    private static AppDatabase INSTANCE;

    public static AppDatabase getInstance(Context context) {

        synchronized (sLock) {
            if (INSTANCE == null) {
                // The application context is passed so the shared instance does not keep a
                // caller's activity alive. Room applies the migrations listed below as a chain, so
                // a missing step between the stored version and the current one stops the database
                // from opening.
                INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE)
                        .addCallback(new Callback() {
                            @Override
                            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                // Runs only when the database file is first created, not on
                                // upgrades.
                                super.onCreate(db);
                                Log.e(TAG, "DataBase created");
                            }
                        })
                        .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                        .allowMainThreadQueries()
                        .build();
            }
            return INSTANCE;
        }

    }

    /**
     * Each accessor returns a DAO bound to this instance, so all of them share one connection
     * pool.
     */
    public abstract CreatedCollectListDao createdCollectListDao();

    public abstract CollectListItemDao collectListItemDao();

    public abstract SearchHistoryDAO searchHistoryDAO();

    public abstract StreamDao streamDao();

    public abstract DownloadedStreamDao downloadedStreamDao();

    public abstract LocalPlaylistStreamDao localPlaylistStreamDao();

    /**
     * Version 1 to 2: adds the search history table and its query index.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Create search history db.
            database.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `query` TEXT)");
            // The index has no IF NOT EXISTS clause, so it relies on this migration running
            // exactly once.
            database.execSQL("CREATE  INDEX `index_search_history_query` ON search_history (`query`)");
        }
    };

    /**
     * Version 2 to 3: adds a join_index column to created_playlist.
     */
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // A NOT NULL column can only be added with a default, so every existing playlist gets
            // join_index 0.
            database.execSQL("ALTER TABLE created_playlist ADD COLUMN join_index INTEGER NOT NULL DEFAULT 0");
        }
    };

    /**
     * Version 3 to 4: adds file columns to playlist_stream and reassigns some playlists' user_id.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing rows get a NULL filePath and, on the next line, fileSize 0.
            database.execSQL("ALTER TABLE playlist_stream ADD COLUMN filePath TEXT");
            database.execSQL("ALTER TABLE playlist_stream ADD COLUMN fileSize INTEGER NOT NULL DEFAULT 0");
            // Only playlists with playlist_type '5' are changed. Rows whose user_id is NULL also
            // stay untouched, because NULL != 'tryout' is not true in SQL.
            database.execSQL("UPDATE created_playlist SET user_id = 'tryout' WHERE user_id != 'tryout' AND playlist_type == '5' ");
        }
    };

    /**
     * Version 4 to 5: creates the streams, downloaded-stream and playlist-stream join tables.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Create streams table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `streams` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL)");
            // At most one streams row may exist per video_id, so a second insert with the same id
            // fails.
            database.execSQL("CREATE UNIQUE INDEX `index_streams_video_id` ON `streams` (`video_id`)");

            // Create downloaded streams table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `stream_downloaded` (`stream_id` INTEGER NOT NULL, `stream_format` TEXT, `stream_resolution` TEXT, `stream_size` TEXT, `stream_url` TEXT, `stream_url_local` TEXT, `stream_is_downloaded` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`stream_id`), FOREIGN KEY(`stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )");
            // A stream can be stored once per resolution, and each remote URL at most once.
            database.execSQL("CREATE UNIQUE INDEX `index_stream_downloaded_stream_id_stream_resolution` ON `stream_downloaded` (`stream_id`, `stream_resolution`)");
            database.execSQL("CREATE UNIQUE INDEX `index_stream_downloaded_stream_url` ON `stream_downloaded` (`stream_url`)");

            // Create local playlist stream join table.
            database.execSQL("CREATE TABLE IF NOT EXISTS `local_playlist_stream_join` (`playlist_id` INTEGER NOT NULL, `playlist_stream_id` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`playlist_id`, `playlist_stream_id`), FOREIGN KEY(`playlist_id`) REFERENCES `created_playlist`(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`playlist_stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
            // The join table's primary key already covers both columns, and this unique index
            // restates that pair.
            database.execSQL("CREATE UNIQUE INDEX `index_local_playlist_stream_join_playlist_id_playlist_stream_id` ON `local_playlist_stream_join` (`playlist_id`, `playlist_stream_id`)");
            // Lets lookups by stream, including cascade checks from streams, avoid a full scan of
            // the join table.
            database.execSQL("CREATE  INDEX `index_local_playlist_stream_join_playlist_stream_id` ON `local_playlist_stream_join` (`playlist_stream_id`)");
        }
    };

    /**
     * Version 5 to 6: rebuilds three tables to add a NOT NULL `index` column, then copies
     * downloaded streams into playlists.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            // Create the new temporary table with the field index.
            database.execSQL("CREATE TABLE IF NOT EXISTS playlist_stream_temp (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `playlist_id` INTEGER NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL, `index` INTEGER NOT NULL, `filePath` TEXT, `fileSize` INTEGER NOT NULL DEFAULT 0, `download_url` TEXT, `type` INTEGER NOT NULL DEFAULT 0, FOREIGN KEY(`playlist_id`) REFERENCES `created_playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");

            // Migrate the old table data to the temporary table.
            database.execSQL("INSERT INTO playlist_stream_temp (id, creation_date, playlist_id, title, channel_title, video_id, thumbnail_url, duration, `index`, filePath, fileSize )  SELECT id, creation_date, playlist_id, title, channel_title, video_id, thumbnail_url, duration, 0, filePath, fileSize FROM playlist_stream");

            // Replace the old table by the new table.
            database.execSQL("DROP TABLE playlist_stream");
            // Dropping the old table also dropped its indexes, so the index names below can be
            // reused without a conflict.
            database.execSQL("ALTER TABLE playlist_stream_temp RENAME TO playlist_stream");

            // Build indexes
            database.execSQL("CREATE  INDEX `index_playlist_stream_playlist_id` ON playlist_stream (`playlist_id`)");
            // From here on, a (video_id, playlist_id) pair can appear only once in
            // playlist_stream.
            database.execSQL("CREATE UNIQUE INDEX `index_playlist_stream_video_id_playlist_id` ON playlist_stream (`video_id`, `playlist_id`)");

            // Create the new temporary table with the cascading functionality.
            database.execSQL("CREATE TABLE IF NOT EXISTS local_playlist_stream_join_temp (`playlist_id` INTEGER NOT NULL, `playlist_stream_id` INTEGER NOT NULL, `index` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`playlist_id`, `playlist_stream_id`), FOREIGN KEY(`playlist_id`) REFERENCES `created_playlist`(`id`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED, FOREIGN KEY(`playlist_stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");

            // Migrate the old table data to the temporary table.
            database.execSQL("INSERT INTO local_playlist_stream_join_temp (playlist_id, playlist_stream_id, `index`, creation_at )  SELECT playlist_id, playlist_stream_id, 0, creation_at  FROM local_playlist_stream_join");

            // Replace the old table by the new table.
            database.execSQL("DROP TABLE local_playlist_stream_join");
            // The rename keeps the deferred foreign keys, which SQLite checks only at commit.
            database.execSQL("ALTER TABLE local_playlist_stream_join_temp RENAME TO local_playlist_stream_join");

            // Build indexes
            database.execSQL("CREATE UNIQUE INDEX `index_local_playlist_stream_join_playlist_id_playlist_stream_id` ON local_playlist_stream_join (`playlist_id`, `playlist_stream_id`)");
            // This recreates the same two indexes that the 4→5 migration built on the old table.
            database.execSQL("CREATE  INDEX `index_local_playlist_stream_join_playlist_stream_id` ON local_playlist_stream_join (`playlist_stream_id`)");

            // Create the new temporary table with the cascading functionality.
            database.execSQL("CREATE TABLE IF NOT EXISTS stream_downloaded_temp (`stream_id` INTEGER NOT NULL, `stream_format` TEXT, `stream_resolution` TEXT, `stream_size` TEXT, `stream_url` TEXT, `stream_url_local` TEXT, `stream_is_downloaded` INTEGER NOT NULL, `creation_at` INTEGER, `index` INTEGER NOT NULL, PRIMARY KEY(`stream_id`), FOREIGN KEY(`stream_id`) REFERENCES `streams`(`uid`) ON UPDATE CASCADE ON DELETE CASCADE )");

            // Migrate the old table data to the temporary table.
            database.execSQL("INSERT INTO stream_downloaded_temp (stream_id, stream_format, stream_resolution, stream_size, stream_url, stream_url_local, stream_is_downloaded, creation_at, `index` )  SELECT stream_id, stream_format, stream_resolution, stream_size, stream_url, stream_url_local, stream_is_downloaded, creation_at, 0  FROM stream_downloaded");

            // Replace the old table by the new table.
            database.execSQL("DROP TABLE stream_downloaded");
            // The final copy below reads from this renamed table, so it has to run after the
            // rebuild.
            database.execSQL("ALTER TABLE stream_downloaded_temp RENAME TO stream_downloaded");

            // Build indexes
            database.execSQL("CREATE UNIQUE INDEX `index_stream_downloaded_stream_id_stream_resolution` ON stream_downloaded (`stream_id`, `stream_resolution`)");
            // Both unique rules from version 5 are restored, and after this migration they hold
            // for the copied rows too.
            database.execSQL("CREATE UNIQUE INDEX `index_stream_downloaded_stream_url` ON stream_downloaded (`stream_url`)");

            // Copy the downloaded streams into their playlists, with their files.
            database.execSQL("INSERT INTO playlist_stream (creation_date, playlist_id, title, channel_title, video_id, thumbnail_url, duration, `index`, filePath, fileSize)SELECT creation_at, playlist_id, title, channel_title, video_id, thumbnail_url, duration, `index`, stream_url_local, 0  FROM streams INNER JOIN (SELECT stream_id, stream_url_local FROM stream_downloaded) ON uid = stream_id INNER JOIN (SELECT playlist_id, playlist_stream_id, creation_at, `index` FROM  local_playlist_stream_join) ON uid = playlist_stream_id");
        }
    };

    private static void logDatabasePath(AppDatabase appDatabase) {
    }

}
