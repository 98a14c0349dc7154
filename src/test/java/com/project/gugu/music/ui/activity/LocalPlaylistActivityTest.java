/*
 * Tests LocalPlaylistActivity on playlists written into the app's database. Each test creates a
 * playlist with LocalPlaylists, binds FakePlayer to record playPlaylist calls and opens the
 * activity with the playlist as a Parcelable extra. After the songs show, a play action is
 * triggered and the recorded arguments are checked: the queue, the start position, the playlist id
 * and the media type.
 */
package com.project.gugu.music.ui.activity;

import static com.project.gugu.music.testutil.LocalPlaylists.song;
import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static com.project.gugu.music.testutil.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.FakePlayer;
import com.project.gugu.music.testutil.LocalPlaylists;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // Drops the databases and repository left by earlier tests in this JVM, so this test's
        // playlists are made in new ones.
        AppData.reset();
    }

    @Test
    public void showsThePlaylistsSongsAndPlayAllHandsThemToThePlayer() {
        PlaylistEntity playlist = LocalPlaylists.create("Road trip", song("v1", "Paper Lanterns"), song("v2", "Blue Moon"));
        // Bound before anything is played, so the binding PlayManager makes next reaches the
        // recording proxy.
        List<Object[]> played = FakePlayer.bind();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlaylistActivity.class)
                .putExtra("extra_playlist_title", "Road trip")
                .putExtra("extra_playlist_info", (Parcelable) playlist);
        LocalPlaylistActivity activity = Robolectric.buildActivity(LocalPlaylistActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waiting for the last song ensures both rows are bound before the first is checked.
        MainLooperWait.until(() -> texts(list).contains("Blue Moon"));
        assertTrue(texts(list).contains("Paper Lanterns"));
        assertEquals("Road trip", activity.mTvTitle.getText().toString());

        activity.findViewById(R.id.toolbar_playAll).performClick();
        MainLooperWait.until(() -> !played.isEmpty());

        @SuppressWarnings("unchecked")
        List<MusicEntity> queue = (List<MusicEntity>) played.get(0)[0];
        assertEquals("[Paper Lanterns, Blue Moon]", titles(queue).toString());
        // Index 1 is the start position: play all starts at the first song.
        assertEquals(0, played.get(0)[1]);
        // Index 2 carries the id of the playlist the queue came from.
        assertEquals(playlist.getPlaylist_id(), played.get(0)[2]);
    }

    @Test
    public void aDownloadedSongPlaysAsALocalFile() {
        // Type "6" marks the playlist of downloaded songs.
        PlaylistEntity playlist = LocalPlaylists.create("my_download_playlist", "6", song("v1", "Paper Lanterns"));
        List<Object[]> played = FakePlayer.bind();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlaylistActivity.class)
                .putExtra("extra_playlist_info", (Parcelable) playlist);
        LocalPlaylistActivity activity = Robolectric.buildActivity(LocalPlaylistActivity.class, intent).setup().get();
        // The play queue fills after the activity loads the playlist, so the test waits until it
        // is not empty.
        LocalPlaylistViewModel model = activity.obtainViewModel(activity);
        MainLooperWait.until(() -> !model.getPlayQueue().isEmpty());

        activity.playVideo(model.getPlayQueue().get(0));
        MainLooperWait.until(() -> !played.isEmpty());

        // media type 0: a file on the device
        assertEquals(0, played.get(0)[3]);
    }
}
