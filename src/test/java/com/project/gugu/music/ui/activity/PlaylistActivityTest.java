/*
 * Tests PlaylistActivity on a playlist from the stub server. setUp fetches the first ten hot
 * playlists, picks "hot-indie", wraps it in a PlaylistEntity, opens the activity with it and waits
 * until the view model holds the loaded songs. The fields activity, viewModel and playlist are
 * filled again for each test. Tests check play all, a collect and uncollect round trip stored in
 * the database, and the text of a CustomButton made in code.
 */
package com.project.gugu.music.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.viewmodel.PlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.testutil.FakePlayer;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.customview.CustomButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {
    private PlaylistActivity activity;
    private PlaylistViewModel viewModel;
    private PlaylistEntity playlist;

    @Before
    public void setUp() {
        TestServer.url();
        YYPlaylistInfo info = null;
        // If "hot-indie" is not among these ten, info stays null and the assertion below fails.
        for (YYPlaylistInfo hot : MyApplication.getRepository().getPlaylists(0, 10).blockingFirst().getSong_lists()) {
            if (hot.getId().equals("hot-indie")) info = hot;
        }
        assertNotNull(info);
        playlist = new PlaylistEntity(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("extra_playlist_info", (Parcelable) playlist);
        activity = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // With the activity as owner, the provider returns the instance already in the activity's
        // store, so its items are the ones the screen shows.
        viewModel = new ViewModelProvider(activity).get(PlaylistViewModel.class);
        MainLooperWait.until(() -> viewModel.getItems().getValue() != null);
    }

    @Test
    public void opensWithItsSongsAndPlaysAll() {
        // The stub server holds 12 songs for "hot-indie".
        assertEquals(12, viewModel.getItems().getValue().size());
        assertEquals(playlist.getTitle(), activity.textTitle.getText().toString());
        // Bound once the activity is open and before the click, so the binding the play makes
        // reaches the recording proxy.
        List<Object[]> played = FakePlayer.bind();

        activity.findViewById(R.id.btn_play_all).performClick();
        MainLooperWait.until(() -> !played.isEmpty());

        // List equality compares element by element: the player gets the view model's queue in its
        // order.
        assertEquals(viewModel.getPlayQueue(), played.get(0)[0]);
        assertEquals(0, played.get(0)[1]);
        assertEquals(12, ((List<?>) played.get(0)[0]).size());
    }

    @Test
    public void collectAndUncollectAreStored() {
        LiveData<List<PlaylistEntity>> collected = MyApplication.getRepository().getCollectPlaylists();
        // Without an active observer this LiveData is not kept up to date, and getValue would not
        // show the changes.
        collected.observeForever(list -> {
        });

        activity.btnCollect.performClick();
        // The database and the button text change separately, so the test waits for each in turn.
        MainLooperWait.until(() -> isCollected(collected));
        MainLooperWait.until(() -> activity.getString(R.string.cancel_collect).equals(buttonText()));

        // Runs the main-looper work left from the first click before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.btnCollect.performClick();
        MainLooperWait.until(() -> !isCollected(collected));
        assertEquals(activity.getString(R.string.new_collect), buttonText());
        assertFalse(viewModel.getIsFavorite().getValue());
    }

    @Test
    public void aCollectButtonMadeInCodeShowsItsText() {
        // Made in code rather than inflated from a layout; setBtText must still reach the text
        // child.
        CustomButton button = new CustomButton(activity);
        button.setBtText(activity.getString(R.string.new_collect));
        assertEquals(activity.getString(R.string.new_collect),
                ((android.widget.TextView) button.findViewById(R.id.text)).getText().toString());
    }

    private String buttonText() {
        return ((android.widget.TextView) activity.btnCollect.findViewById(R.id.text)).getText().toString();
    }

    private boolean isCollected(LiveData<List<PlaylistEntity>> collected) {
        // A list not yet loaded counts as not collected; a match is by playlist id.
        if (collected.getValue() == null) return false;
        for (PlaylistEntity entity : collected.getValue()) {
            if (playlist.getPlaylist_id().equals(entity.getPlaylist_id())) return true;
        }
        return false;
    }
}
