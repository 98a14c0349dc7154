/*
 * Launches the app through AppLauncher and checks where start-up lands. One test adds
 * url_google_play to the test server's config and expects MainActivity on page 2 (discovery), with
 * that value in AppConfig. One points the "music.server" system property at a port nothing listens
 * on and still expects the main screen. One walks every bottom tab and then opens search from the
 * search bar.
 */
package com.project.gugu.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.testutil.AppLauncher;
import com.project.gugu.music.testutil.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Runs after every test, including the one that redirected "music.server", so later tests
     * start from TestServer.url() again.
     */
    @After
    public void serverBack() {
        TestServer.url();
    }

    @Test
    public void startReachesDiscoveryWithTheServersConfig() throws Exception {
        TestServer.url();
        AppLauncher.seedDiscoveryCache();
        // The property is added to the server's config before launch, so the value AppConfig holds
        // afterwards can only have come from the start-up fetch.
        TestServer.server().getStore().config().addProperty("url_google_play", "https://store.example/app/free-music");

        MainActivity main = (MainActivity) AppLauncher.launch();

        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(R.id.nav_discovery, main.navView.getSelectedItemId());
        assertEquals("https://store.example/app/free-music", AppConfig.getInstance().getUrl_google_play());
    }

    @Test
    public void startReachesTheMainScreenWithTheServerDown() throws Exception {
        TestServer.url();
        AppLauncher.seedDiscoveryCache();
        int closedPort;
        // Port 0 lets the system pick a free port. The try-with-resources closes the socket before
        // the address is used, so nothing listens there when the app connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("music.server", "http://127.0.0.1:" + closedPort + "/");

        Activity screen = AppLauncher.launch();

        assertTrue(screen instanceof MainActivity);
        // Even with no server, start-up must reach MainActivity on the discovery page, index 2.
        assertEquals(2, ((MainActivity) screen).viewPager.getCurrentItem());
    }

    @Test
    public void eachTabShowsItsPageAndTitleAndTheSearchBarOpensSearch() throws Exception {
        TestServer.url();
        AppLauncher.seedDiscoveryCache();
        MainActivity main = (MainActivity) AppLauncher.launch();
        // tabs and titles are parallel arrays indexed by page: tab i must select pager page i.
        // titles holds 0 for the search and mine tabs, whose titles are not compared inside the
        // loop.
        int[] tabs = {R.id.nav_download, R.id.nav_my_music, R.id.nav_discovery, R.id.nav_search, R.id.nav_mine};
        int[] titles = {R.string.title_download, R.string.title_my_music, R.string.title_discovery, 0, 0};
        for (int page = 0; page < tabs.length; page++) {
            main.navView.setSelectedItemId(tabs[page]);
            assertEquals(page, main.viewPager.getCurrentItem());
            if (titles[page] != 0) assertEquals(main.getString(titles[page]), main.tvTitle.getText().toString());
        }
        // After the loop the mine tab is selected, and its title text must be empty.
        assertEquals("", main.tvTitle.getText().toString());

        // Back on the search tab, the search bar must be visible and its click must start
        // SearchActivity.
        main.navView.setSelectedItemId(R.id.nav_search);
        assertEquals(View.VISIBLE, main.tvSearchbar.getVisibility());
        main.tvSearchbar.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
