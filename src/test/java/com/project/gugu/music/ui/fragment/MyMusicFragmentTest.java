/*
 * Robolectric tests of the my-music page. setUp resets the app's data before each test, and a test
 * may seed local playlists through LocalPlaylists. openMyPlaylists then builds MainActivity,
 * switches its pager to the page and expands the group of the user's playlists. Rows fill in
 * asynchronously, so each check first waits on the main looper through MainLooperWait, then reads
 * the row texts of the group RecyclerView and, after a write, the repository's playlists. Row
 * menus open in windows of their own, which popupItem searches.
 */
package com.project.gugu.music.ui.fragment;

import static com.project.gugu.music.testutil.LocalPlaylists.song;
import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static com.project.gugu.music.testutil.ViewTexts.row;
import static com.project.gugu.music.testutil.ViewTexts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.AppLauncher;
import com.project.gugu.music.testutil.LocalPlaylists;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MyMusicFragmentTest {
    /**
     * Both fields are set only by openMyPlaylists, so each test calls it before using them.
     */
    private MainActivity activity;
    private RecyclerView groups;

    @Before
    public void setUp() {
        // The returned URL is dropped; only the call's effects are wanted, and they come before
        // the data reset and the seeding.
        TestServer.url();
        AppData.reset();
        AppLauncher.seedDiscoveryCache();
    }

    /** Opens the main screen on its my-music page and expands the group of the user's playlists. */
    private void openMyPlaylists() {
        // setup() takes the activity through its start-up calls, and pager index 1 is the my-music
        // page.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Keeps the last MyMusicFragment among the attached fragments; if none is attached, the
        // assertion below fails the test.
        MyMusicFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyMusicFragment) page = (MyMusicFragment) f;
        }
        assertNotNull(page);
        groups = page.requireView().findViewById(R.id.collect_recycler);
        String myPlaylists = activity.getString(R.string.collect_online);
        // Group rows arrive asynchronously, so this waits until some row shows the
        // user's-playlists title before searching for it.
        MainLooperWait.until(() -> texts(groups).toString().contains(myPlaylists));
        // Clicking the group row expands it, so its playlists appear as rows of the same
        // RecyclerView; every row whose texts contain the title is clicked.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (texts(groups.getChildAt(i)).toString().contains(myPlaylists)) groups.getChildAt(i).performClick();
        }
    }

    /**
     * Popup menus sit in their own windows outside the activity's view tree, so this looks through
     * every window the shadow window manager holds and returns the first view with the id, or
     * fails the test.
     */
    private View popupItem(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            View item = window.findViewById(id);
            if (item != null) return item;
        }
        throw new AssertionError("no popup");
    }

    @Test
    public void showsTheCountsAndTheGroups() {
        LocalPlaylists.create("Road trip", song("v1", "Paper Lanterns"), song("v2", "Blue Moon"));

        openMyPlaylists();

        // Counts load asynchronously, so the wait is on the favourites text; the history and local
        // counts are read once it shows 0.
        TextView favorites = activity.findViewById(R.id.text_favorite_count);
        MainLooperWait.until(() -> activity.getString(R.string.playlist_count, 0L).equals(favorites.getText().toString()));
        assertEquals(activity.getString(R.string.playlist_count, 0L),
                ((TextView) activity.findViewById(R.id.text_history_count)).getText().toString());
        assertEquals(activity.getString(R.string.local_video, 0),
                ((TextView) activity.findViewById(R.id.tv_local_count)).getText().toString());
        MainLooperWait.until(() -> row(groups, "Road trip") != null);
        // Expected order: the local group with 0, the user's group with 1, the expanded Road trip
        // row with its name and "2" plus the song label, then the playlist group with 0, all
        // flattened by texts into one list.
        assertEquals("[" + activity.getString(R.string.group_title, activity.getString(R.string.collect_local), 0) + ", "
                        + activity.getString(R.string.group_title, activity.getString(R.string.collect_online), 1) + ", Road trip, 2"
                        + activity.getString(R.string.song) + ", "
                        + activity.getString(R.string.group_title, activity.getString(R.string.collect_playlist), 0) + "]",
                texts(groups).toString());
    }

    @Test
    public void createsAndRenamesAPlaylistThroughTheNameDialog() {
        openMyPlaylists();

        activity.findViewById(R.id.text_add_collect).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        EditText newName = create.findViewById(R.id.edit_collect_name);
        // A name of spaces alone must be refused with the not_empty error, so a blank name counts
        // as empty.
        newName.setText("   ");
        create.findViewById(R.id.text_confirm).performClick();
        assertEquals(activity.getString(R.string.not_empty), String.valueOf(newName.getError()));
        // Runs the main looper's pending tasks, so the refused confirm has settled before the same
        // dialog takes a second name.
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog stays open after the refusal, so its field and button are reused.
        newName.setText("Workout");
        create.findViewById(R.id.text_confirm).performClick();
        MainLooperWait.until(() -> row(groups, "Workout") != null);

        row(groups, "Workout").findViewById(R.id.img_more).performClick();
        // In a playlist row's menu, text_first renames and text_second deletes; the rename dialog
        // opens holding the current name.
        popupItem(R.id.text_first).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_collect_name);
        assertEquals("Workout", name.getText().toString());
        name.setText("Gym");
        rename.findViewById(R.id.text_confirm).performClick();

        // Waits for the new row to appear and the old one to go, since the list redraws
        // asynchronously.
        MainLooperWait.until(() -> row(groups, "Gym") != null && row(groups, "Workout") == null);
        // Here AppData.value is given a non-empty test, and the repository's playlists other than
        // favourites must be just the renamed one.
        assertEquals("[Gym]", titles(AppData.value(MyApplication.getRepository().getOnlinePlaylistsExceptFav(),
                list -> !list.isEmpty())).toString());
    }

    @Test
    public void deletesAPlaylistFromItsMenu() {
        // A playlist with no songs, created before the page opens so that it is listed in the
        // user's group.
        LocalPlaylists.create("Old mix");
        openMyPlaylists();
        MainLooperWait.until(() -> row(groups, "Old mix") != null);

        row(groups, "Old mix").findViewById(R.id.img_more).performClick();
        popupItem(R.id.text_second).performClick();

        MainLooperWait.until(() -> row(groups, "Old mix") == null);
        // The test accepts any list, even an empty one, since deleting the only playlist can leave
        // none.
        assertFalse(titles(AppData.value(MyApplication.getRepository().getOnlinePlaylistsExceptFav(), list -> true))
                .contains("Old mix"));
    }
}
