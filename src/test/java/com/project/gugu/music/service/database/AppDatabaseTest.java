/*
 * Opens the Room database through AppDatabase.getInstance and checks three things: unique rows
 * under each DAO write strategy, the link from songs to their playlist, and upgrades from old
 * schemas. Each test tears the singleton down afterwards so the next getInstance builds a new one.
 * For an upgrade, openAfterUpgradeFrom closes the database and writes an old schema with rows into
 * the app's database file using plain SQLite. It then stamps the old version number and reopens
 * through setUp, so the upgrade runs when the database is next used.
 */
package com.project.gugu.music.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private AppDatabase db;
    private CreatedCollectListDao playlists;
    private CollectListItemDao songs;

    @Before
    public void setUp() {
        db = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        playlists = db.createdCollectListDao();
        songs = db.collectListItemDao();
    }

    @After
    public void tearDown() throws Exception {
        db.close();
        // The app keeps one instance for its lifetime; each test starts with a fresh one.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void uniqueRowsFollowEachWritesConflictStrategy() {
        long id = playlists.insert(playlist("Mix", "5", "tryout"));
        // A second playlist with the same title, type and user is refused by plain insert.
        assertThrows(SQLiteConstraintException.class, () -> playlists.insert(playlist("Mix", "5", "tryout")));

        songs.insert(song(id, "a", 0));
        // The same video id in the same playlist is refused by insert but accepted by upsert,
        // which leaves one row with the new index 5.
        assertThrows(SQLiteConstraintException.class, () -> songs.insert(song(id, "a", 3)));
        songs.upsert(song(id, "a", 5));
        List<MusicEntity> items = songs.rx_getPlaylistItems(id).blockingFirst();
        assertEquals(1, items.size());
        assertEquals(5, items.get(0).getIndex());

        // A playlist upserted again (as a server sync does) keeps its row and its songs.
        PlaylistEntity again = playlist("Mix", "5", "tryout");
        again.setStream_count(1);
        // Songs go with their playlist, as the next test shows, so a song count still at 1 means
        // the playlist row was updated in place and not removed and written again.
        assertEquals(id, playlists.upsert(again));
        assertEquals(1, playlists.getPlaylistSync(id).getStream_count());
        assertEquals(1, (int) songs.getItemCount(id).blockingFirst());
    }

    @Test
    public void songsBelongToAnExistingPlaylistAndGoWithIt() {
        // Playlist 4242 does not exist in a fresh database, so the song's link to it is refused.
        assertThrows(SQLiteConstraintException.class, () -> songs.insert(song(4242, "a", 0)));

        long id = playlists.insert(playlist("Mix", "5", "tryout"));
        songs.insert(song(id, "a", 0));
        // Deleting the playlist removes one row and takes its song with it.
        assertEquals(1, playlists.delete(playlists.getPlaylistSync(id)));
        assertEquals(0, (int) songs.getItemCount(id).blockingFirst());
        assertNull(songs.rx_getItem(id, "a"));
    }

    @Test
    public void aVersion3DatabaseIsUpgradedWithItsPlaylistsAndSongs() throws Exception {
        // The version 3 row belongs to user "someone"; after the upgrade it is expected under
        // "tryout".
        openAfterUpgradeFrom(3,
                "INSERT INTO created_playlist VALUES (1, 0, 'Mix', '', '', '', 1, 'p1', 'someone', '5', 0)",
                "INSERT INTO playlist_stream VALUES (1, 0, 1, 'Song a', 'Ann', 'a', '', 60)");

        PlaylistEntity mix = playlists.getPlaylistSync(1);
        assertEquals("tryout", mix.getUser_id());
        assertEquals("Song a", songs.rx_getPlaylistItems(1).blockingFirst().get(0).getTitle());
    }

    @Test
    public void downloadedSongsKeepTheirFilesThroughTheUpgradeFromVersion5() throws Exception {
        // In version 5, song a sits in playlist_stream with a file and size, while song b is a
        // downloaded stream joined to playlist 1. After the upgrade both are expected as items of
        // playlist 1, each keeping its file path.
        openAfterUpgradeFrom(5,
                "INSERT INTO created_playlist VALUES (1, 0, 'Mix', '', '', '', 2, 'p1', 'tryout', '5', 0)",
                "INSERT INTO playlist_stream VALUES (1, 0, 1, 'Song a', 'Ann', 'a', '', 60, '/music/a.m4a', 2048)",
                "INSERT INTO streams VALUES (7, 'Song b', 'Bo', 'b', '', 90)",
                "INSERT INTO stream_downloaded VALUES (7, 'm4a', '', '', 'http://x/b', '/music/b.m4a', 1, 0)",
                "INSERT INTO local_playlist_stream_join VALUES (1, 7, 0)");

        List<MusicEntity> items = songs.rx_getPlaylistItems(1).blockingFirst();
        assertEquals(2, items.size());
        for (MusicEntity item : items) {
            assertEquals("/music/" + item.getVideoId() + ".m4a", item.getFilePath());
        }
        assertEquals(2048, songs.rx_getItem(1, "a").getFileSize());
    }

    /** Writes the tables of that schema version, with the rows, where the app keeps its database, then opens it. */
    private void openAfterUpgradeFrom(int version, String... rows) throws Exception {
        tearDown();
        // Same file name the app opens; with another name getInstance would never see these
        // tables.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("com.freemusic.offline.us.db");
        SQLiteDatabase.deleteDatabase(file);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE created_playlist (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `title` TEXT, `thumbnail_url` TEXT, `uploader` TEXT, `description` TEXT, `stream_count` INTEGER NOT NULL, `playlist_id` TEXT, `user_id` TEXT, `playlist_type` TEXT, `join_index` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE search_history (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `query` TEXT)");
        old.execSQL("CREATE TABLE playlist_stream (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creation_date` INTEGER, `playlist_id` INTEGER NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL"
                + (version > 3 ? ", `filePath` TEXT, `fileSize` INTEGER NOT NULL DEFAULT 0)" : ")"));
        // Schemas after version 4 add the stream, download and join tables.
        if (version > 4) {
            old.execSQL("CREATE TABLE streams (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `channel_title` TEXT, `video_id` TEXT, `thumbnail_url` TEXT, `duration` INTEGER NOT NULL)");
            old.execSQL("CREATE TABLE stream_downloaded (`stream_id` INTEGER NOT NULL, `stream_format` TEXT, `stream_resolution` TEXT, `stream_size` TEXT, `stream_url` TEXT, `stream_url_local` TEXT, `stream_is_downloaded` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`stream_id`))");
            old.execSQL("CREATE TABLE local_playlist_stream_join (`playlist_id` INTEGER NOT NULL, `playlist_stream_id` INTEGER NOT NULL, `creation_at` INTEGER, PRIMARY KEY(`playlist_id`, `playlist_stream_id`))");
        }
        for (String row : rows) {
            old.execSQL(row);
        }
        // Stamps SQLite's user_version, which Room reads to choose the upgrade steps from that
        // version.
        old.setVersion(version);
        old.close();
        setUp();
    }

    /**
     * The playlist id is "container-" plus the title, so equal titles give equal ids.
     */
    private static PlaylistEntity playlist(String title, String type, String user) {
        PlaylistEntity p = new PlaylistEntity(new Date(), title, "", "", "", 0, "container-" + title, type);
        p.setUser_id(user);
        return p;
    }

    /**
     * Sets the playlist row id the song links to, which the link check needs to exist.
     */
    private static MusicEntity song(long playlistId, String videoId, int index) {
        MusicEntity m = new MusicEntity();
        m.setPlaylistId(playlistId);
        m.setVideoId(videoId);
        m.setTitle("Song " + videoId);
        m.setIndex(index);
        m.setCreationDate(new Date());
        return m;
    }
}
