/*
 * Checks that dragging a row in the playlist-group editor reorders the stored playlists. The test
 * creates three local playlists and opens PlaylistManagerActivity with them as the "collectList"
 * extra. It presses the first row, starts an ItemTouchHelper drag on it and moves the finger down
 * in six steps before lifting. It then waits until the repository's playlist list reads back in
 * the new order.
 */
package com.project.gugu.music.ui.activity;

import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.LocalPlaylists;
import com.project.gugu.music.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
    }

    @Test
    public void aDraggedRowGivesTheGroupItsNewOrder() {
        List<PlaylistEntity> group = new ArrayList<>(Arrays.asList(LocalPlaylists.create("A"),
                LocalPlaylists.create("B"), LocalPlaylists.create("C")));
        // the editor of a group opens as the my-music page's pencil opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistManagerActivity.class)
                .putExtra("collectList", new ArrayList<>(group));
        PlaylistManagerActivity activity = Robolectric.buildActivity(PlaylistManagerActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are only laid out once the posted work on the main looper has run, so the looper is
        // idled before getChildAt(0) is read.
        shadowOf(Looper.getMainLooper()).idle();

        // A is held by its row and dragged below B
        View first = list.getChildAt(0);
        // The centre of the first row; every later event keeps this x and moves only y.
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ((ItemTouchHelper) list.getItemDecorationAt(0)).startDrag(list.getChildViewHolder(first));
        // Six moves of a quarter row each: with a 100-pixel row the finger goes from y=50 to
        // 50+6*25=200, past B's centre at 150. The looper is idled after each move so the helper's
        // swap runs before the next one.
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x,
                    y + step * first.getHeight() / 4f, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lift lands at y + 1.5 rows, 200 for a 100-pixel row, the same spot as the last move,
        // so the drop does not shift the row again.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x,
                y + 1.5f * first.getHeight(), 0));

        // The predicate lets AppData.value wait for the stored order to reach [B, A, C]. The
        // assertion then repeats the comparison on the returned playlists, so a mismatch is
        // reported with their titles.
        assertEquals("[B, A, C]", titles(AppData.value(MyApplication.getRepository().getOnlinePlaylistsExceptFav(),
                playlists -> titles(playlists).toString().equals("[B, A, C]"))).toString());
    }
}
