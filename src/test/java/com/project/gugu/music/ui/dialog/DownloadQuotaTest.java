/*
 * Builds a local playlist "Road trip" through the repository, opens LocalPlaylistActivity on it
 * and calls downloadStream for a song whose video ID is the first one the test server holds. setUp
 * writes today's day of year under AdHelper.KEY_LAST_DAY_OF_YEAR, and each test then sets the
 * downloaded count relative to the configured limit. One test plants a RewardedAd in AdHelper's
 * private field by reflection. noAd clears that field after every test, because the same AdHelper
 * instance is used across tests.
 */
package com.project.gugu.music.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.activity.LocalPlaylistActivity;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The day's download quota (AdHelper's count against the config's limit) at a song's download action: past
 * the limit the download dialog does not open; the reward-ad offer does instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadQuotaTest {

    private LocalPlaylistActivity activity;
    private MusicEntity song;

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MyMusicRepository repository = MyApplication.getRepository();
        // blockingGet waits for the insert's ID, so getPlaylistSync can read the new row back for
        // the intent extra; "5" is passed as it stands.
        long id = repository.createPlaylist("Road trip", "5").blockingGet();
        PlaylistEntity playlist = repository.getPlaylistSync(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPlaylistActivity.class)
                .putExtra("extra_playlist_info", (Parcelable) playlist);
        activity = Robolectric.buildActivity(LocalPlaylistActivity.class, intent).setup().get();

        song = new MusicEntity();
        song.setVideoId(TestServer.server().getStore().songIds().get(0));
        song.setTitle("A song");
        PrefsUtils.putInt(AdHelper.KEY_LAST_DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    @After
    public void noAd() throws Exception {
        rewardedAd(null);
    }

    @Test
    public void quotaRefusesTheDownloadPastTheDaysLimit() throws Exception {
        int limit = AppConfig.getRewardedAd().getDownloadLimit();
        // The count is set to exactly the limit. With a limit of 5 the stored count is 5, and this
        // download would be the sixth.
        PrefsUtils.putInt(AdHelper.KEY_DOWNLOADED_COUNT, limit);
        // the ads stand-in never fills; here a rewarded ad is on hand, as when one has loaded
        rewardedAd(new RewardedAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            }

            @Override
            public void show(Activity activity, OnUserEarnedRewardListener listener) {
            }
        });

        activity.downloadStream(song);

        assertEquals(activity.getString(R.string.title_exceed_download_limit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The latest dialog may be the alert itself; the check only demands that it is not a
        // DownloadDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
        // The refused attempt must leave the count unchanged.
        assertEquals(limit, PrefsUtils.getInt(AdHelper.KEY_DOWNLOADED_COUNT, 0));
    }

    @Test
    public void belowTheLimitTheDownloadDialogOpens() throws Exception {
        // One below the limit, for example 4 with a limit of 5, so this download is still allowed.
        PrefsUtils.putInt(AdHelper.KEY_DOWNLOADED_COUNT, AppConfig.getRewardedAd().getDownloadLimit() - 1);

        activity.downloadStream(song);

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof DownloadDialog && shown.isShowing());
        RecyclerView formats = shown.findViewById(R.id.recycler_view);
        // The format list fills after the dialog is shown, so the test waits for its two rows
        // before closing it.
        AppData.until(() -> formats.getAdapter().getItemCount() == 2);
        shown.dismiss();
    }

    /**
     * Writes the private mRewardedVideoAd field of the AdHelper singleton through reflection;
     * passing null clears it, as noAd does.
     */
    private static void rewardedAd(RewardedAd ad) throws Exception {
        Field field = AdHelper.class.getDeclaredField("mRewardedVideoAd");
        field.setAccessible(true);
        field.set(AdHelper.getInstance(), ad);
    }
}
