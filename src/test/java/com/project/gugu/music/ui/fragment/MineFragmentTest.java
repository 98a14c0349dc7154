package com.project.gugu.music.ui.fragment;

import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static com.project.gugu.music.testutil.ViewTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.AppLauncher;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        AppLauncher.seedDiscoveryCache();
    }

    @Test
    public void theSignInResultLogsInAndSyncsAndSignOutClears() {
        // the account already has a playlist on the server
        RetrofitService api = Injection.provideRetrofitService(RuntimeEnvironment.getApplication());
        Map<String, String> login = new HashMap<>();
        login.put("token", "mine-test-token");
        login.put("platform", "0");
        String uid = api.login(login).blockingFirst().getData().getId();
        Map<String, String> playlist = new HashMap<>();
        playlist.put("user_id", uid);
        playlist.put("song_list_name", "Road trip");
        api.createPlaylist(playlist).blockingFirst();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        MineFragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull(mine);
        TextView userName = activity.findViewById(R.id.text_user_name);

        // Google's sign-in screen answers with the account's id token
        mine.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "mine-test-token"));

        MainLooperWait.until(() -> MyApplication.getInstance().getCurrentUser() != null);
        assertEquals(uid, MyApplication.getInstance().getCurrentUser().getId());
        MainLooperWait.until(() -> MyApplication.getInstance().getCurrentUser().getName().equals(userName.getText().toString()));
        // the account's playlists are synced into the app's database
        AppData.value(MyApplication.getRepository().getOnlinePlaylistsExceptFav(),
                playlists -> titles(playlists).contains("Road trip"));

        activity.findViewById(R.id.side_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the sign-out question is answered yes
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();

        assertNull(MyApplication.getInstance().getCurrentUser());
        MainLooperWait.until(() -> activity.getString(R.string.user_login).equals(userName.getText().toString()));
    }
}
