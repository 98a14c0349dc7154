/*
 * Opens LocalSearchActivity through Robolectric with an intent that carries a two-song playlist as
 * a Parcelable extra. It then types a query into the search view and checks that the result list
 * narrows to the matching song. Rows appear asynchronously, so the test waits on the main looper
 * before and after typing. It reaches the text field by walking the search view's children.
 */
package com.project.gugu.music.mvvm.ui.activity;

import static com.project.gugu.music.testutil.LocalPlaylists.song;
import static com.project.gugu.music.testutil.ViewTexts.row;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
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
public class LocalSearchActivityTest {

    @Before
    public void setUp() {
        // Every test class here calls this first, before any app data is reset or read.
        TestServer.url();
        AppData.reset();
    }

    @Test
    public void findsTheSongsOfThePlaylistThatMatchTheQuery() {
        PlaylistEntity playlist = LocalPlaylists.create("Road trip", song("v1", "Paper Lanterns"), song("v2", "Blue Moon"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSearchActivity.class)
                .putExtra("extra_playlist_info", (Parcelable) playlist);
        LocalSearchActivity activity = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        // Waiting for "Blue Moon" to show first means its later absence proves the query filtered
        // it out, not that the list had not loaded yet.
        MainLooperWait.until(() -> row(results, "Blue Moon") != null);

        // The lowercase "paper" is expected to match "Paper Lanterns" but not "Blue Moon".
        editText(activity.findViewById(R.id.floating_search_view)).setText("paper");

        MainLooperWait.until(() -> row(results, "Blue Moon") == null);
        assertNotNull(row(results, "Paper Lanterns"));
    }

    /**
     * Searches depth-first and returns the first EditText in child order, whatever depth it sits
     * at, or null when the tree holds none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
