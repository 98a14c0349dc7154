/*
 * Robolectric tests that drive the local store through MyMusicLocalDataSource, the repository and
 * HistoryPlayPresenter. Each test starts from an empty store, because AppData.reset runs before
 * and after every test. Writes are awaited with blockingGet or blockingAwait; where a write runs
 * in the background, AppData.value or AppData.until polls the store until the expected state
 * shows. Helper builders give every playlist the user "tryout" and every song a "cover-"
 * thumbnail, which the assertions rely on.
 */
package com.project.gugu.music.mvvm.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.presenter.HistoryPlayPresenter;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the app's local storage, through MyMusicLocalDataSource (and the repository and
 * presenter that call it) as the app joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicLocalDataSourceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyMusicLocalDataSource local;

    @Before
    public void setUp() {
        // Runs before the data source is built, as in StartApp.
        TestServer.url();
        // Clears stored data so rows from an earlier test can't change counts or order here.
        AppData.reset();
        local = Injection.provideLocalDataSource(app);
    }

    @After
    public void tearDown() {
        AppData.reset();
    }

    @Test
    public void createdPlaylistIsFound() {
        // blockingGet waits for the insert and returns the new row id.
        long id = local.createPlaylist(playlist("Road trip", "5")).blockingGet();

        assertEquals("Road trip", local.getPlaylistSync(id).getTitle());
        // The predicate waits past an empty list, so the assertion sees the inserted row.
        List<PlaylistEntity> local5 = AppData.value(local.getPlaylists("5"), list -> !list.isEmpty());
        assertEquals(id, local5.get(0).getId());
        // Arguments are title, user and type; "tryout" matches the user set in playlist().
        assertEquals(id, local.rx_getPlaylists("Road trip", "tryout", "5").blockingFirst().get(0).getId());
    }

    @Test
    public void songsAreAddedReorderedAndRemovedAndThePlaylistRecounted() {
        long id = local.createPlaylist(playlist("Mix", "5")).blockingGet();
        local.appendToPlaylist(id, songs("a", "b", "c"), true).blockingGet();

        // The predicate waits until all three appended songs are stored.
        List<MusicEntity> added = AppData.value(local.getPlaylistItems(id), list -> list.size() == 3);
        List<MusicEntity> reversed = new ArrayList<>(added);
        java.util.Collections.reverse(reversed);
        local.updatePlaylistItems(id, reversed).blockingGet();
        // Read back from the stream table in stored order, so the assertion checks the order that
        // was saved, not the list passed in.
        List<String> order = videoIds(local.getStreamDao().getAllById(id).blockingFirst());
        assertEquals(videoIds(reversed), order);

        // Removes the song now first in order, "c", leaving b and a.
        local.deletePlaylistItem(id, order.get(0)).blockingAwait();
        // Recounts the playlist and returns one updated row. The cover then comes from the new
        // first song: order.get(1) is "b", so the thumbnail is "cover-b".
        assertEquals(1, (int) local.updatePlaylist(id).blockingGet());
        PlaylistEntity playlist = local.getPlaylistSync(id);
        assertEquals(2, playlist.getStream_count());
        assertEquals("cover-" + order.get(1), playlist.getThumbnailURL());
    }

    @Test
    public void playlistTitleAndCountAreUpdatedById() {
        long id = local.createPlaylist(playlist("Mix", "5")).blockingGet();

        // Arguments are the new title, a null third value and a count of 7; the assertions check
        // only title and count.
        local.updatePlaylist(id, "Night mix", null, 7).blockingAwait();
        PlaylistEntity playlist = local.getPlaylistSync(id);
        assertEquals("Night mix", playlist.getTitle());
        assertEquals(7, playlist.getStream_count());
    }

    @Test
    public void playedSongsAreKeptInTheHistory() {
        // The presenter writes into this playlist, found by this title and type.
        long history = local.createPlaylist(playlist("my_history_playlist", "4")).blockingGet();
        HistoryPlayPresenter presenter = new HistoryPlayPresenter(app);

        presenter.addHistory(songs("a").get(0));
        // addHistory completes in the background, so each step waits for the count before adding
        // the next song.
        AppData.until(() -> local.getPlaylistSync(history).getStream_count() == 1);
        presenter.addHistory(songs("b").get(0));
        AppData.until(() -> local.getPlaylistSync(history).getStream_count() == 2);
        // Played again: the same row, now the latest.
        presenter.addHistory(songs("a").get(0));
        // Playing "a" again puts it first, and the size check below shows no second row was added.
        AppData.until(() -> "a".equals(local.getStreamDao().getAllById(history).blockingFirst().get(0).getVideoId()));
        assertEquals(2, local.getStreamDao().getAllById(history).blockingFirst().size());
    }

    @Test
    public void downloadedFileIsFoundByTitleOrPath() {
        MyMusicRepository repository = Injection.provideMyMusicRepository(app);
        DownloadInfoModel song = new DownloadInfoModel();
        song.setVideoId("v1");
        song.setTitle("Harbor Song");
        song.setLocalUrl("/music/Harbor Song.m4a");
        // Stores the download row keyed by videoId "v1".
        repository.upsertDownloadStream(song, 0, 3).blockingGet();
        // Returns one updated row, and sets the file size to 2048 that the next assertion reads.
        assertEquals(1, (int) repository.updateDownloadStream("v1", 2048, 1).blockingGet());

        // Found by title even though the path differs; the next line finds it by path alone, and
        // the last finds nothing when neither matches.
        assertEquals(2048, repository.getDownloadStreamBy("Harbor Song", "/elsewhere").blockingGet().get(0).getFileSize());
        assertEquals("v1", repository.getDownloadStreamBy("Other", "/music/Harbor Song.m4a").blockingGet().get(0).getVideoId());
        assertTrue(repository.getDownloadStreamBy("Other", "/elsewhere").blockingGet().isEmpty());
    }

    @Test
    public void deviceIdOutlivesAReinstall() {
        // getConfig needs this permission to keep the device id where a reinstall doesn't reach.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The seeded id makes getUniquePsuedoID return it, so getConfig below stores "device-1".
        PrefsUtils.putString("app_deviceId", "device-1");
        Injection.provideMyMusicRepository(app).getConfig(app).blockingGet();

        // A reinstall: the app's preferences are gone, the database on external storage stays.
        AppData.reset();
        // commit() is synchronous, so the clear is finished before the check below.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // With no saved id, getUniquePsuedoID falls back to the id built from Build values, which
        // differs from "device-1".
        assertTrue(!"device-1".equals(CommonUtil.getUniquePsuedoID()));
        // This second getConfig brings the kept id back into the preferences.
        Injection.provideMyMusicRepository(app).getConfig(app).blockingGet();

        assertEquals("device-1", CommonUtil.getUniquePsuedoID());
        // The app metadata table holds the id under the application id string.
        assertEquals("device-1", Injection.provideLocalDataSource(app).getAppMetadataDao()
                .getDeviceId("com.freemusic.offline.us").blockingGet());
    }

    private static PlaylistEntity playlist(String title, String type) {
        // The last argument is the type that getPlaylists and rx_getPlaylists filter on.
        PlaylistEntity p = new PlaylistEntity(new Date(), title, "", "", "", 0, "container-" + title, type);
        p.setUser_id("tryout");
        return p;
    }

    private static List<MusicEntity> songs(String... videoIds) {
        List<MusicEntity> songs = new ArrayList<>();
        for (String v : videoIds) {
            MusicEntity m = new MusicEntity();
            m.setVideoId(v);
            m.setTitle("Song " + v);
            // The "cover-" prefix lets a test tell which song gave a playlist its thumbnail.
            m.setThumbnailURL("cover-" + v);
            songs.add(m);
        }
        return songs;
    }

    /**
     * Reduces songs to their ids, so order can be compared with assertEquals.
     */
    private static List<String> videoIds(List<MusicEntity> items) {
        List<String> ids = new ArrayList<>();
        for (MusicEntity m : items) ids.add(m.getVideoId());
        return ids;
    }
}
