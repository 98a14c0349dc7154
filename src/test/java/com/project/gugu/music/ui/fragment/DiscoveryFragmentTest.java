/*
 * Opens MainActivity, finds its DiscoveryFragment among the attached fragments and checks the
 * sections the discovery list shows. Before the activity exists, setUp stores the repository's
 * other-playlists result as JSON under "preload_data_discovery". The test keeps scrolling the list
 * to its last row until three headers have appeared. It then checks the header titles and the
 * sizes of the playlist, artist and chart rows at fixed positions.
 */
package com.project.gugu.music.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.DiscoverySection;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.adapter.DiscoveryAdapter;
import com.project.gugu.music.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @Before
    public void setUp() {
        TestServer.url();
        // the carousel starts from the cached server data instead of its built-in pictures
        PrefsUtils.putString("preload_data_discovery",
                new Gson().toJson(MyApplication.getRepository().getOtherPlaylists().blockingFirst()));
    }

    @Test
    public void showsTheServersSections() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryFragment fragment = null;
        // If several fragments match, the last one found is kept; if none does, the assertNotNull
        // below fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoveryFragment) fragment = (DiscoveryFragment) f;
        }
        assertNotNull(fragment);
        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        DiscoveryAdapter adapter = (DiscoveryAdapter) list.getAdapter();

        // the next section loads when the list is scrolled to its end
        MainLooperWait.until(() -> {
            // Each poll scrolls to the current last row, so each newly loaded section lets the
            // next one load, until three headers exist.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return headers(adapter).size() == 3;
        });

        assertEquals("[" + activity.getString(R.string.hot_playlist) + ", " + activity.getString(R.string.singer_more)
                + ", " + activity.getString(R.string.discovery_rank) + "]", headers(adapter).toString());
        // The data alternates header and content rows. With three headers, indices 1, 3 and 5 are
        // the playlists, artists and charts rows that follow them.
        DiscoverySection playlists = adapter.getData().get(1);
        assertEquals(6, playlists.playlists.size());
        assertEquals(6, adapter.getData().get(3).artists.size());
        assertEquals(3, adapter.getData().get(5).charts.size());
    }

    /**
     * Collects the titles of header rows only, in list order.
     */
    private static List<String> headers(DiscoveryAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (DiscoverySection section : adapter.getData()) {
            if (section.isHeader()) titles.add(section.title);
        }
        return titles;
    }
}
