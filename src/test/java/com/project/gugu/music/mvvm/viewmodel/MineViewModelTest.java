/*
 * Drives MineViewModel against the test server. Signing in with a token makes the returned user
 * the app's current user and syncs that user's playlists into the local database. Signing out
 * resets the current user to "tryout" and clears the stored user info. An unknown id instead
 * produces a login_again toast and no user, and the version check returns the server's latest
 * version.
 */
package com.project.gugu.music.mvvm.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The "mine" page's model: sign-in, playlist sync, sign-out and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MineViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private MyMusicRepository repository;

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The repository reads the same local database the view model writes, so the synced rows
        // can be checked directly.
        repository = Injection.provideMyMusicRepository(app);
    }

    @After
    public void tearDown() {
        AppData.reset();
    }

    @Test
    public void signInSyncsThePlaylistsAndSignOutForgetsTheUser() {
        MineViewModel mine = ViewModelFactory.obtainViewModel(activity, MineViewModel.class);
        mine.login(null, "google-token", "0");

        UserInfoModel user = AppData.value(mine.getCurrentUser(), u -> true);
        assertEquals(user.getId(), MyApplication.getInstance().getCurrentUserId());
        // The sync counts as finished once the playlist version stored under the user's key equals
        // the user's version; -1 is the default while nothing is stored yet.
        AppData.until(() -> PrefsUtils.getLong(user.getPlaylistVerKey(), -1) == user.getPlaylistVer());
        // Looks up the favourites playlist by type "my_favorite_playlist", the user's id and "0";
        // its first row must carry the server's favourites id.
        List<PlaylistEntity> favourites = repository.getLocalDataSource().getPlaylistDao()
                .rx_getPlaylists("my_favorite_playlist", user.getId(), "0").blockingFirst();
        assertEquals(user.getFavoriteMusic(), favourites.get(0).getPlaylist_id());

        mine.clearUserInfo();
        // Sign-out has three visible effects checked here: no current user, the "tryout" id, and
        // an empty string stored under "key_user_info".
        assertNull(mine.getCurrentUser().getValue());
        assertEquals("tryout", MyApplication.getInstance().getCurrentUserId());
        assertEquals("", PrefsUtils.getString("key_user_info", null));
    }

    @Test
    public void unknownUserIsAskedToSignInAgain() {
        MineViewModel mine = ViewModelFactory.obtainViewModel(activity, MineViewModel.class);
        mine.login("no-such-user", "", "", false);

        // peekContent reads the event's resource id without consuming it.
        assertEquals(R.string.login_again, AppData.value(mine.getToastMessage(), e -> true).peekContent());
        assertNull(mine.getCurrentUser().getValue());
    }

    @Test
    public void updateCheckGivesTheServersLatestVersion() {
        MineViewModel mine = ViewModelFactory.obtainViewModel(activity, MineViewModel.class);
        assertEquals("3.0.25", mine.checkVersion().blockingGet().getVersion());
    }
}
