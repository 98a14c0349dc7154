/*
 * Tests PlaylistItemManagerActivity on playlists in the app's database. A song is selected by
 * clicking its row, appended to a second playlist through PlaylistAppendDialog and then removed
 * from its own playlist. Each step is checked on the screen's rows and, through AppData.value, in
 * the database.
 */
package com.project.gugu.music.ui.activity;

import static com.project.gugu.music.testutil.LocalPlaylists.song;
import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static com.project.gugu.music.testutil.ViewTexts.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.dialog.PlaylistAppendDialog;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.LocalPlaylists;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistItemManagerActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        // New databases for each test, so rows left by earlier tests do not show.
        AppData.reset();
    }

    @Test
    public void addsTheSelectedSongToAnotherPlaylistAndRemovesIt() {
        PlaylistEntity roadTrip = LocalPlaylists.create("Road trip", song("v1", "Paper Lanterns"),
                song("v2", "Blue Moon"), song("v3", "Night Drive"));
        // Chill starts empty, so its first non-empty item list holds only the appended song.
        PlaylistEntity chill = LocalPlaylists.create("Chill");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistItemManagerActivity.class)
                .putExtra("extra_playlist_info", (Parcelable) roadTrip);
        PlaylistItemManagerActivity activity = Robolectric.buildActivity(PlaylistItemManagerActivity.class, intent)
                .setup().get();
        RecyclerView songs = activity.findViewById(R.id.recycler_view);
        // Waiting for the last song ensures all three rows are bound before one is clicked.
        MainLooperWait.until(() -> row(songs, "Night Drive") != null);

        // The click selects Blue Moon; the append and remove actions below act on that selection.
        row(songs, "Blue Moon").performClick();
        activity.findViewById(R.id.tv_append_playlist).performClick();
        // The dialog fragment is added before its view exists, so the wait is for a dialog with a
        // view.
        MainLooperWait.until(() -> appendDialog(activity) != null);
        RecyclerView playlists = appendDialog(activity).requireView().findViewById(R.id.playlist_list);
        MainLooperWait.until(() -> row(playlists, "Chill") != null);
        row(playlists, "Chill").performClick();
        // AppData.value observes Chill's items until they are not empty, then gives them.
        assertEquals("[Blue Moon]", titles(AppData.value(MyApplication.getRepository().getPlaylistItems(chill.getId()),
                items -> !items.isEmpty())).toString());

        activity.findViewById(R.id.tv_remove).performClick();
        MainLooperWait.until(() -> row(songs, "Blue Moon") == null);
        // Waits for exactly two items: Blue Moon gone, the other two kept in their order.
        assertEquals("[Paper Lanterns, Night Drive]", titles(AppData.value(
                MyApplication.getRepository().getPlaylistItems(roadTrip.getId()), items -> items.size() == 2)).toString());
    }

    /**
     * Only a dialog whose view exists is returned, so requireView on the result does not throw.
     */
    private static PlaylistAppendDialog appendDialog(PlaylistItemManagerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaylistAppendDialog && f.getView() != null) return (PlaylistAppendDialog) f;
        }
        return null;
    }
}
