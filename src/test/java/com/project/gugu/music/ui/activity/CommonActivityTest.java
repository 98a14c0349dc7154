/*
 * Tests CommonActivity, which shows one list chosen by the "fragmentType" extra, against the stub
 * server. Each test builds an intent with page, opens the activity and runs the main looper until
 * count reports enough rows. Some tests recreate the activity or rebuild it from a saved Bundle,
 * to check that the list comes back once and loads further pages only when scrolled to the end.
 */
package com.project.gugu.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Before
    public void setUp() {
        // Must run before any activity is built, so the "music.server" setting already names the
        // stub server.
        TestServer.url();
    }

    private static RecyclerView open(Intent intent) {
        // setup runs create, start and resume; the list fills later, so callers wait on count.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        return activity.findViewById(R.id.recycler_view);
    }

    private static Intent page(int fragmentType) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragmentType", fragmentType);
    }

    @Test
    public void eachPageShowsItsList() {
        // page -> items the stub server has for it
        int[][] pages = {{CommonActivity.CHECK_MORE_RANK, 3}, {CommonActivity.CHECK_MORE_SINGER, 6},
                {CommonActivity.CHECK_MORE_PLAYLIST, 7}};
        for (int[] page : pages) {
            RecyclerView list = open(page(page[0]));
            // At least, not exactly: a rank page needs 3 rows, a singer page 6 and a playlist page
            // 7.
            MainLooperWait.until(() -> count(list) >= page[1]);
        }

        RecyclerView singer = open(page(CommonActivity.CHECK_MORE_SINGER_LIST).putExtra("singerName", "Mira Vale"));
        MainLooperWait.until(() -> count(singer) >= 2);

        RecyclerView artist = open(page(CommonActivity.ARTIST_DETAIL)
                .putExtra("pid", "artist-songs-mira-vale").putExtra("artist", "Mira Vale"));
        MainLooperWait.until(() -> count(artist) >= 2);
    }

    @Test
    public void aTurnedPageShowsOneListUnderItsTitle() {
        // recreate acts like a configuration change; the fragment manager restores its fragment,
        // so a page added again on top would make two.
        ActivityController<CommonActivity> controller =
                Robolectric.buildActivity(CommonActivity.class, page(CommonActivity.CHECK_MORE_RANK)).setup();
        controller.recreate();

        CommonActivity activity = controller.get();
        int pages = 0;
        // Only fragments placed in fragment_layout are counted as pages.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_layout) pages++;
        }
        assertEquals(1, pages);
        assertEquals(activity.getString(R.string.discovery_rank), activity.mTvTitle.getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> count(list) >= 3);
    }

    @Test
    public void artistPageComesBackAfterTheAppWasEnded() {
        Intent intent = page(CommonActivity.ARTIST_DETAIL)
                .putExtra("pid", "artist-songs-mira-vale").putExtra("artist", "Mira Vale");
        Bundle saved = new Bundle();
        // Saving state and then destroying the activity leaves only the Bundle, as after the
        // process was ended.
        Robolectric.buildActivity(CommonActivity.class, intent).setup().pause().stop().saveInstanceState(saved).destroy();

        // setup(saved) hands the Bundle to onCreate, as Android does when it restores the screen.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup(saved).get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> count(list) >= 2);
    }

    @Test
    public void artistPageLoadsTheNextPageOnlyAtTheEnd() throws InterruptedException {
        // a playlist of 30 songs on the server: a user's favourites
        RetrofitService api = Injection.provideRetrofitService(RuntimeEnvironment.getApplication());
        Map<String, String> login = new HashMap<>();
        login.put("deviceId", "test-device");
        login.put("token", "artist-page-test");
        login.put("platform", "0");
        // The login gives a user whose favourites playlist id then serves as the artist page's
        // pid.
        UserInfoModel user = api.login(login).blockingFirst().getData();
        String pid = user.getFavoriteMusic();
        // 30 songs make a first page of 25 and a second page of 5.
        for (int i = 0; i < 30; i++) {
            Map<String, String> song = new HashMap<>();
            song.put("user_id", user.getId());
            song.put("song_list_id", pid);
            song.put("song_id", "song-" + i);
            api.addSong(song).blockingFirst();
        }

        ActivityController<CommonActivity> controller = Robolectric.buildActivity(CommonActivity.class,
                page(CommonActivity.ARTIST_DETAIL).putExtra("pid", pid).putExtra("artist", "Mix")).setup();
        RecyclerView first = controller.get().findViewById(R.id.recycler_view);
        // Exactly 25: only the first page may load on its own.
        MainLooperWait.until(() -> count(first) == 25);

        // turned: the page shows the songs it had, and a page fetched unasked would show within a second
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // 50 rounds of 20 ms looper time plus 20 ms sleep, about a second, gives an unasked load
        // time to show.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(25, count(list));

        // The last adapter position is the load-more row; reaching it asks for the next page, so
        // 25 + 5 = 30.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        MainLooperWait.until(() -> count(list) == 30);
    }

    /** Rows with data (the load-more row of a paged list not counted). */
    private static int count(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // getData holds only the data rows, while getItemCount also counts a load-more row.
        if (adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        // A null adapter counts as 0, so the wait loops keep polling instead of failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
