/*
 * Signs in through the mine page, checks the profile and the server-side playlists, then signs out
 * and signs in again. MainActivity is moved to pager page 4. signIn taps the head picture, builds
 * the SignInHubActivity the captured request names, feeds its result code and intent back to
 * MainActivity, and waits for a current user. Between the two sign-ins a local playlist is created
 * and read back from the server. After sign-out, signing in again must return the same user ID and
 * the playlist.
 */
package com.project.gugu.music.ui.fragment;

import static com.project.gugu.music.testutil.LocalPlaylists.titles;
import static com.project.gugu.music.testutil.ViewTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.YYPlaylist;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        AppLauncher.seedDiscoveryCache();
    }

    @Test
    public void signInThroughTheSignInScreenSyncsAndSignOutClears() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(4);
        TextView userName = activity.findViewById(R.id.text_user_name);

        signIn(activity);
        // The first user object is kept so its ID can be compared after the second sign-in.
        UserInfoModel user = MyApplication.getInstance().getCurrentUser();
        // the stub server's name and e-mail for the account, and the way to sign out
        MainLooperWait.until(() -> user.getName().equals(userName.getText().toString()));
        assertEquals(user.getEmail(), ((TextView) activity.findViewById(R.id.text_user_email)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.side_exit).getVisibility());

        // a playlist created while signed in is kept by the server
        LocalPlaylists.create("Road trip");
        List<String> onServer = new ArrayList<>();
        // blockingFirst waits for the server's answer for this user ID, and each songlist is read
        // by its info name.
        for (YYPlaylist playlist : MyApplication.getRepository().getUserPlaylists(user.getId()).blockingFirst().getSonglists()) {
            onServer.add(playlist.getInfos().getName());
        }
        assertEquals("[Road trip]", onServer.toString());

        activity.findViewById(R.id.side_exit).performClick();
        // The confirmation dialog appears through posted work, so the looper is idled before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the sign-out question is answered yes
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        // The current user must be cleared as soon as Yes is clicked; the name label updates later
        // and is waited for.
        assertNull(MyApplication.getInstance().getCurrentUser());
        MainLooperWait.until(() -> activity.getString(R.string.user_login).equals(userName.getText().toString()));

        // signing in again on this device is the same user, with the playlist
        signIn(activity);
        assertEquals(user.getId(), MyApplication.getInstance().getCurrentUser().getId());
        // The predicate makes AppData.value wait until the online playlists include "Road trip"
        // again after the second sign-in.
        AppData.value(MyApplication.getRepository().getOnlinePlaylistsExceptFav(),
                playlists -> titles(playlists).contains("Road trip"));
    }

    /** A tap on the head picture; the sign-in screen's answer goes back to the Mine page. */
    private static void signIn(MainActivity activity) {
        activity.findViewById(R.id.img_head).performClick();
        // The head click must go through startActivityForResult; the captured intent both builds
        // the sign-in screen and identifies the request when the result comes back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SignInHubActivity screen = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        // receiveResult matches the same request intent to deliver the sign-in screen's result
        // code and data to the requesting activity.
        shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        MainLooperWait.until(() -> MyApplication.getInstance().getCurrentUser() != null);
    }
}
