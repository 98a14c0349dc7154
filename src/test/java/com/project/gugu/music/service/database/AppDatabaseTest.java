package com.project.gugu.music.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.sqlite.SQLiteConstraintException;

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
        assertThrows(SQLiteConstraintException.class, () -> playlists.insert(playlist("Mix", "5", "tryout")));

        songs.insert(song(id, "a", 0));
        assertThrows(SQLiteConstraintException.class, () -> songs.insert(song(id, "a", 3)));
        songs.upsert(song(id, "a", 5));
        List<MusicEntity> items = songs.rx_getPlaylistItems(id).blockingFirst();
        assertEquals(1, items.size());
        assertEquals(5, items.get(0).getIndex());

        // A playlist upserted again (as a server sync does) keeps its row and its songs.
        PlaylistEntity again = playlist("Mix", "5", "tryout");
        again.setStream_count(1);
        assertEquals(id, playlists.upsert(again));
        assertEquals(1, playlists.getPlaylistSync(id).getStream_count());
        assertEquals(1, (int) songs.getItemCount(id).blockingFirst());
    }

    @Test
    public void songsBelongToAnExistingPlaylistAndGoWithIt() {
        assertThrows(SQLiteConstraintException.class, () -> songs.insert(song(4242, "a", 0)));

        long id = playlists.insert(playlist("Mix", "5", "tryout"));
        songs.insert(song(id, "a", 0));
        assertEquals(1, playlists.delete(playlists.getPlaylistSync(id)));
        assertEquals(0, (int) songs.getItemCount(id).blockingFirst());
        assertNull(songs.rx_getItem(id, "a"));
    }

    private static PlaylistEntity playlist(String title, String type, String user) {
        PlaylistEntity p = new PlaylistEntity(new Date(), title, "", "", "", 0, "container-" + title, type);
        p.setUser_id(user);
        return p;
    }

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
