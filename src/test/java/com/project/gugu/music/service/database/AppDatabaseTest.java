package com.project.gugu.music.service.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteConstraintException;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.database.history.dao.SearchHistoryDAO;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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
    public void createdPlaylistIsAmongTheUsersPlaylists() {
        long id = playlists.insert(playlist("Road trip", "0", "tryout"));
        playlists.insert(playlist("my_favorite_playlist", "0", "tryout"));

        List<PlaylistEntity> online = valueOf(playlists.getOnlinePlaylistsExceptFav("tryout"));
        assertEquals(1, online.size());
        assertEquals(id, online.get(0).getId());
        assertEquals("Road trip", online.get(0).getTitle());
        assertEquals(id, playlists.getIdOfPlaylist("Road trip", "tryout", "0"));
        assertEquals(0, playlists.getIdOfPlaylist("Road trip", "someone", "0"));
    }

    @Test
    public void songsAreAddedReorderedAndRemoved() {
        long id = playlists.insert(playlist("Mix", "5", "tryout"));
        songs.upsertAll(Arrays.asList(song(id, "a", 0), song(id, "b", 1), song(id, "c", 2)));
        assertEquals(Arrays.asList("a", "b", "c"), videoIds(songs.rx_getPlaylistItems(id).blockingFirst()));

        // Reorder: the songs are written again with new indexes, as the app saves an order.
        List<MusicEntity> reordered = new ArrayList<>();
        for (String v : new String[]{"c", "a", "b"}) {
            reordered.add(new MusicEntity(songs.rx_getItem(id, v), id, reordered.size()));
        }
        songs.upsertAll(reordered);
        assertEquals(Arrays.asList("c", "a", "b"), videoIds(songs.getAllById(id).blockingFirst()));

        assertEquals(1, songs.deleteItem(id, "a"));
        assertEquals(Arrays.asList("c", "b"), videoIds(valueOf(songs.getPlaylistItems(id))));
        assertEquals(2, (int) songs.getItemCount(id).blockingFirst());
    }

    @Test
    public void favouriteIsToggled() {
        long favourites = playlists.insert(playlist("my_favorite_playlist", "0", "tryout"));
        MusicEntity playing = song(0, "v1", 0);

        // As MyMusicRepository.appendToFavorites: an insert that is ignored means "already a favourite".
        long first = songs.insertInternal(new MusicEntity(playing, favourites, 0));
        assertTrue(first > 0);
        assertEquals("v1", songs.rx_getItem(favourites, "v1").getVideoId());

        long second = songs.insertInternal(new MusicEntity(playing, favourites, 0));
        assertEquals(-1, second);
        songs.deleteItem(favourites, "v1");
        assertNull(songs.rx_getItem(favourites, "v1"));
    }

    @Test
    public void searchesAreReadBackNewestFirst() {
        SearchHistoryDAO history = db.searchHistoryDAO();
        history.insert(new SearchHistoryEntry(new Date(1000), "jazz"));
        history.insert(new SearchHistoryEntry(new Date(2000), "rock"));

        SearchHistoryEntry jazz = history.getItem("jazz");
        jazz.setCreationDate(new Date(3000));
        assertEquals(1, history.update(jazz));

        List<SearchHistoryEntry> all = valueOf(history.getAllQueries());
        assertEquals("jazz", all.get(0).getQuery());
        assertEquals("rock", all.get(1).getQuery());
        assertEquals("rock", history.getOldestEntry().getQuery());
        assertEquals(2, history.getRecordCount());
        assertEquals(1, history.deleteAllWhereQuery("rock"));
        assertEquals(1, history.deleteAll());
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

    private static List<String> videoIds(List<MusicEntity> items) {
        List<String> ids = new ArrayList<>();
        for (MusicEntity m : items) ids.add(m.getVideoId());
        return ids;
    }

    /** The first value a Room LiveData delivers to an observer on the main thread. */
    private static <T> T valueOf(LiveData<T> liveData) {
        final List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        liveData.observeForever(observer);
        try {
            long end = System.currentTimeMillis() + 5000;
            while (values.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } finally {
            liveData.removeObserver(observer);
        }
        assertTrue("no value from LiveData", !values.isEmpty());
        return values.get(0);
    }
}
