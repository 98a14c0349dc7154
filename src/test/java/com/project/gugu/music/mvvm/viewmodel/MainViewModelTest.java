/*
 * Drives MainViewModel, obtained as a screen would get it, against a Robolectric activity. It
 * records searches and waits on the history LiveData after each one. It then loads the hot
 * keywords from the test server and finally clears the history.
 */
package com.project.gugu.music.mvvm.viewmodel;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The search tab's model: the search history and the server's hot keywords.
 */
@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {

    private FragmentActivity activity;

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppData.reset();
    }

    @Test
    public void searchesAreListedNewestFirstBesideTheHotKeywords() throws InterruptedException {
        MainViewModel search = ViewModelFactory.obtainViewModel(activity, MainViewModel.class);
        search.onSearched("jazz");
        AppData.value(search.getSearchHistory(), l -> l.size() == 1);
        // The pause keeps two searches from being recorded at the same instant, which would leave
        // newest-first order undecided.
        Thread.sleep(5);
        search.onSearched("rock");
        AppData.value(search.getSearchHistory(), l -> l.size() == 2 && l.get(0).getQuery().equals("rock"));
        Thread.sleep(5);
        // Searching a query already in the history keeps the size at 2 and moves that query to the
        // front rather than adding a second entry.
        search.onSearched("jazz");
        AppData.value(search.getSearchHistory(), l -> l.size() == 2 && l.get(0).getQuery().equals("jazz"));

        search.loadHotKeywords();
        // The exact list and order come from the test server, and the predicate accepts the first
        // value present.
        assertEquals(Arrays.asList("lofi", "acoustic", "road trip", "piano", "summer hits"),
                AppData.value(search.getHotKeywords(), l -> true));

        search.clearSearchHistory();
        AppData.value(search.getSearchHistory(), List::isEmpty);
    }
}
