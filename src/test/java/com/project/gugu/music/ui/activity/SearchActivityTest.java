/*
 * Opens SearchActivity with the query "paper" in its launch intent and checks what it shows and
 * what it stores. The results panel must be visible right after setup. The test then waits for the
 * pager's list and its adapter data, and flattens each section row into a header title or a song
 * title. Finally it observes the search-history LiveData until the query appears.
 */
package com.project.gugu.music.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;
import com.project.gugu.music.service.entity.AudioListSection;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.adapter.AudioListAdapter;
import com.project.gugu.music.utils.NavigationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
    }

    @Test
    public void searchShowsResultsInSectionsAndIsStoredInHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(NavigationHelper.EXTRA_SEARCH_QUERY, "paper");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.results_panel.getVisibility());
        // The pager's page view and then the adapter's data arrive asynchronously, so each is
        // waited for on the main looper before being read.
        MainLooperWait.until(() -> activity.viewPager.findViewById(R.id.recycler_view) != null);
        RecyclerView list = activity.viewPager.findViewById(R.id.recycler_view);
        AudioListAdapter adapter = (AudioListAdapter) list.getAdapter();
        MainLooperWait.until(() -> !adapter.getData().isEmpty());

        List<String> rows = new ArrayList<>();
        for (AudioListSection row : adapter.getData()) {
            // Header rows contribute their section title and audio rows their song title. The
            // expected list therefore interleaves localized headers with results: audio header,
            // Paper Planes, video header, Paper Lanterns.
            rows.add(row.isHeader() ? row.getSectionTitle() : row.getAudio().getTitle());
        }
        assertEquals("[" + activity.getString(R.string.search_section_audio) + ", Paper Planes, "
                + activity.getString(R.string.search_section_video) + ", Paper Lanterns]", rows.toString());

        LiveData<List<SearchHistoryEntry>> history = MyApplication.getRepository().getLocalDataSource().getAllQueries();
        // The empty observer makes the LiveData active, which lets a database-backed source start
        // loading; getValue is polled only after that.
        history.observeForever(entries -> {
        });
        MainLooperWait.until(() -> history.getValue() != null && !history.getValue().isEmpty());
        // Only entry 0 is checked, so the history must hold this query first.
        assertEquals("paper", history.getValue().get(0).getQuery());
    }
}
