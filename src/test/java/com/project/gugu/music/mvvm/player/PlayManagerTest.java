/*
 * Runs the player end to end under Robolectric, driving it through PlayManager's static calls
 * against a real TestPlayerService instance. setUp clears the static state of PlayManager and
 * PlayQueueManager, builds the service and registers its binder for the WindowPlayerService
 * component, so the app's own bind reaches this instance. Each test then acts through PlayManager,
 * a screen or the overlay window, and reads results back from PlayManager's getters, the overlay
 * view and the web player inside it. Most steps are followed by idle(), since the work they start
 * is posted to the main looper.
 */
package com.project.gugu.music.mvvm.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.WebViewYouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.manager.StorageManager;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.dialog.SleepTimerDialog;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.activity.SearchActivity;
import com.project.gugu.music.ui.fragment.DownloadsTabFragment;
import com.project.gugu.music.ui.fragment.DownloadsTabFragmentTest;
import com.project.gugu.music.ui.floatingplayer.FloatingWindow;
import com.project.gugu.music.utils.NavigationHelper;
import com.project.gugu.music.ui.service.WindowPlayerService;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The player as the screens drive it: through PlayManager, which binds WindowPlayerService.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayManagerTest {
    /**
     * Video ids of the three test songs. The lyrics tests name their .lrc file after IDS[0], and
     * the history test expects IDS[1].
     */
    private static final String[] IDS = {"Kq3vT8mZ2aB", "Xn7pL0cR4dE", "Tb2wQ9sY6fG"};

    private Application app;
    private ServiceController<TestPlayerService> controller;
    private TestPlayerService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.url();
        AppData.reset();
        // Gives every media source a 180,000 ms duration with no preparation delay, so the native
        // player can prepare any file a test hands it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // Runs before the service is built, so nothing from an earlier test's binding is seen
        // while this one starts.
        unbindPlayManager();
        controller = Robolectric.buildService(TestPlayerService.class).create();
        service = controller.get();
        // Makes a bindService to WindowPlayerService return this instance's binder, instead of
        // creating a second service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WindowPlayerService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        // Removing sticky events and turning downloads back off matters because EventBus and
        // AppConfig are process-wide singletons that the next test would otherwise inherit.
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        AppConfig.getInstance().setDownloadable(false);
        unbindPlayManager();
    }

    /** PlayManager and PlayQueueManager keep their state in statics, which outlive a test. */
    private static void unbindPlayManager() throws Exception {
        // With mService null and isBinding false, the next playPlaylist binds afresh, which the
        // first test counts. A null instance makes PlayQueueManager start with an empty queue.
        setStatic(PlayManager.class, "mService", null);
        setStatic(PlayManager.class, "isBinding", false);
        setStatic(PlayQueueManager.class, "instance", null);
    }

    @Test
    public void playingAListBindsTheServiceAndPlaysTheFirstSongOnYouTube() {
        List<MusicEntity> list = songs();
        // The last argument matches the song type: 1 here, as song() sets, and 0 in the local-file
        // test, where the service then reports type 0.
        PlayManager.playPlaylist(app, list, 0, "playlist", 1);
        idle();

        // One connection means the bind was made once, not once per call.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(list.get(0), PlayManager.getPlayingMusic());
        // PlayManager, the web player and the window all report 1 here. Pausing gives 2 and
        // closing the window gives -1 in the later tests.
        assertEquals(1, PlayManager.getPlayerState());
        assertEquals(1, youTubePlayer().getCurrentState());
        assertEquals(1, PlayManager.getWindowState());
        assertEquals("Song 0", ((TextView) overlay().findViewById(R.id.tv_bottom_title)).getText().toString());
    }

    @Test
    public void nextPreviousPauseAndSeekMoveThroughTheQueue() {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();

        PlayManager.next();
        idle();
        // Starting at 0, next moves to 1.
        assertEquals(1, PlayManager.position());
        PlayManager.prev();
        PlayManager.prev();
        idle();
        // From 1, the first prev gives 0 and the second wraps to 2, the last of the three songs.
        assertEquals(2, PlayManager.position());
        assertEquals(1, PlayManager.getPlayerState());

        // A one-element array, so the anonymous listener can write the value the assertion reads.
        float[] second = {-1};
        youTubePlayer().addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onCurrentSecond(float s) {
                second[0] = s;
            }
        });
        PlayManager.seekTo(30_000);
        idle();
        // seekTo takes milliseconds while the web player reports seconds: 30,000 ms is read back
        // as about 30 s, with half a second of slack.
        assertEquals(30f, second[0], 0.5f);

        PlayManager.pause();
        idle();
        assertEquals(2, PlayManager.getPlayerState());
        // playPause toggles, so from the paused state 2 it returns to 1.
        PlayManager.playPause();
        idle();
        assertEquals(1, PlayManager.getPlayerState());
    }

    @Test
    public void playModeDecidesWhatFollowsTheEndOfASong() {
        PlayManager.playPlaylist(app, songs(), 1, "playlist", 1);
        idle();
        View playMode = overlay().findViewById(R.id.iv_full_play_mode);

        endSong();
        // The queue starts at 1, so in order the end of the song moves it to 2.
        assertEquals(2, PlayManager.position()); // in order

        playMode.performClick(); // repeat one
        endSong();
        // With repeat one the same song restarts, so the position stays at 2.
        assertEquals(2, PlayManager.position());

        playMode.performClick(); // shuffle: each song once a round
        List<Integer> round = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            endSong();
            round.add(PlayManager.position());
        }
        // Three ends in a shuffle round must cover all of 0, 1 and 2, whatever their order.
        assertTrue(round.containsAll(Arrays.asList(0, 1, 2)));

        playMode.performClick(); // in order again
        int position = PlayManager.position();
        endSong();
        // Back in order, the next song follows with wrap-around. For example, if shuffle left
        // position 2, then (2 + 1) % 3 = 0.
        assertEquals((position + 1) % 3, PlayManager.position());
    }

    @Test
    public void theSameSongPlaysAgainAfterThePlayerWasClosed() {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();
        overlay().findViewById(R.id.btn_close_player).performClick();
        idle();
        // The close button sets the window state to -1.
        assertEquals(-1, PlayManager.getWindowState());

        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();

        assertEquals(1, PlayManager.getWindowState());
        assertEquals(1, PlayManager.getPlayerState());
        TextView time = overlay().findViewById(R.id.video_current_time);
        // Waits for the clock to show one second, which shows that the reopened player actually
        // runs.
        MainLooperWait.until(() -> time.getText().toString().equals("00:01"));
    }

    @Test
    public void aLocalFilePlaysThroughTheNativePlayer() throws Exception {
        File file = new File(app.getFilesDir(), "my song.mp3");
        FileUtils.writeByteArrayToFile(file, new byte[]{1, 2, 3});
        // URL-encodes the path with spaces written as %20 instead of +. Media info of 180,000 ms
        // is then registered under that data source.
        Uri uri = Uri.parse(URLEncoder.encode(file.getPath(), "utf-8").replaceAll("\\+", "%20"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        MusicEntity local = song(0);
        local.setFilePath(file.getPath());

        PlayManager.playPlaylist(app, new ArrayList<>(Arrays.asList(local)), 0, "local", 0);
        idle();

        assertEquals(0, service.getCurMusicType());
        assertTrue(PlayManager.isPlaying());
        assertEquals(1, PlayManager.getPlayerState());
        // The duration is the one registered above, read from the native player.
        assertEquals(180_000, service.getDuration());
    }

    @Test
    public void removingFromTheQueueAndClearingIt() {
        List<MusicEntity> list = songs();
        PlayManager.playPlaylist(app, list, 1, "playlist", 1);
        idle();

        PlayManager.removeFromQueue(0);
        // Removing index 0 while index 1 plays leaves [song 1, song 2]. The playing song moves
        // down to position 0.
        assertEquals(Arrays.asList(list.get(1), list.get(2)), PlayManager.getPlayQueue());
        assertEquals(0, PlayManager.position());

        // Index 0 is now the playing song, so song 2 takes over.
        PlayManager.removeFromQueue(0); // the playing song: the next one plays
        idle();
        assertEquals(list.get(2), PlayManager.getPlayingMusic());
        assertEquals(1, PlayManager.getPlayerState());

        PlayManager.clearQueue();
        idle();
        assertTrue(PlayManager.getPlayQueue().isEmpty());
        assertNull(PlayManager.getPlayingMusic());
        // After clearQueue, nothing plays: the queue is empty, the playing song is null and the
        // state is no longer 1.
        assertTrue(PlayManager.getPlayerState() != 1);
    }

    @Test
    public void lyricsComeFromTheServer() {
        // Turns on fetching lyrics from the server. tearDown turns it off again.
        AppConfig.getInstance().setDownloadable(true);
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();

        TextView lrc = showLyricsTab();

        assertTrue(lrc.getText().toString().contains("[ti:Paper Lanterns]"));
        // The fetched lyrics are also saved in the lyrics folder, under the video id.
        assertTrue(new File(StorageManager.getLrcDir(app), IDS[0] + ".lrc").exists());
    }

    @Test
    public void lyricsComeFromALocalFile() throws Exception {
        AppConfig.getInstance().setDownloadable(false);
        // With downloading off, a file placed under the song's id is what the lyrics tab must show
        // verbatim.
        FileUtils.writeStringToFile(new File(StorageManager.getLrcDir(app), IDS[0] + ".lrc"), "[00:01.00]my own words");
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();

        TextView lrc = showLyricsTab();

        assertEquals("[00:01.00]my own words", lrc.getText().toString());
    }

    @Test
    public void theSleepTimerStopsPlayback() {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SleepTimerDialog dialog = new SleepTimerDialog(activity);
        dialog.show();

        ((RadioGroup) dialog.findViewById(R.id.rg_sleep_timer)).check(2); // 15 minutes
        // Takes the alarm that picking the timer option scheduled, and delivers its saved intent
        // straight to onStartCommand instead of waiting out the timer.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Intent shutdown = shadowOf(alarm.operation).getSavedIntent();
        service.onStartCommand(shutdown, 0, 1);
        idle();

        assertEquals(-1, PlayManager.getPlayerState());
        assertEquals(-1, PlayManager.getWindowState());
        // processEnded counts TestPlayerService's endProcess calls: exactly one shutdown.
        assertEquals(1, service.processEnded);
    }

    @Test
    public void theNotificationShowsTheTitle() {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();

        // Reads the notification posted under id 291, whose title and text come from song 0 as
        // song() builds it.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(291);
        assertEquals("Song 0", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Artist", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPlayedSongLandsInHistory() {
        // Creates the history playlist before anything plays and keeps its id, so its items can be
        // read afterwards.
        long historyId = Injection.provideMyMusicRepository(app).createPlaylist("my_history_playlist", "4").blockingGet();
        PlayManager.playPlaylist(app, songs(), 1, "playlist", 1);
        idle();

        CollectListItemDao items = Injection.provideLocalDataSource(app).getStreamDao();
        // The item is written asynchronously, so the test polls. The first entry must be IDS[1],
        // since playback starts at index 1.
        MainLooperWait.until(() -> !items.rx_getPlaylistItems(historyId).blockingFirst().isEmpty());
        assertEquals(IDS[1], items.rx_getPlaylistItems(historyId).blockingFirst().get(0).getVideoId());
    }

    @Test
    public void eachDeviceSongTappedOnTheDownloadsTabPlays() {
        // The audio permission and a MediaStore provider holding three songs let the downloads tab
        // list device songs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        Robolectric.setupContentProvider(DownloadsTabFragmentTest.MediaStoreWithThreeSongs.class, MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadsTabFragment) list = f.requireView().findViewById(R.id.recycler_view);
        }
        // Copied into a variable that is never reassigned, so the lambda below can use it. It
        // stays null if no DownloadsTabFragment is found.
        RecyclerView songs = list;
        MainLooperWait.until(() -> songs.getChildCount() == 4); // the downloads entry, then the songs

        // Taps two songs in turn: the second tap must replace what the first started, so its title
        // is the one playing.
        songs.getChildAt(1).performClick();
        idle();
        songs.getChildAt(2).performClick();
        idle();

        assertEquals("Morning Walk", PlayManager.getPlayingMusic().getTitle());
        assertEquals(1, PlayManager.getPlayerState());
    }

    @Test
    public void aSongOfAnotherSearchPlays() {
        // Two searches in a row, each in a new activity, check that a song from a later search
        // still plays.
        for (String[] search : new String[][]{{"paper", "Paper Planes"}, {"night", "Night Drive"}}) {
            Intent intent = new Intent(app, SearchActivity.class).putExtra(NavigationHelper.EXTRA_SEARCH_QUERY, search[0]);
            SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
            View pager = activity.findViewById(R.id.pager);
            // The pager builds its page asynchronously, so the test waits for the page's list
            // before waiting for its rows.
            MainLooperWait.until(() -> pager.findViewById(R.id.recycler_view) != null);
            RecyclerView list = pager.findViewById(R.id.recycler_view);
            MainLooperWait.until(() -> list.getChildCount() > 1); // the free-music header, then its songs
            list.getChildAt(1).performClick();
            idle();

            assertEquals(search[1], PlayManager.getPlayingMusic().getTitle());
        }
    }

    @Test
    public void aSongOnAnArtistPagePlaysAsServerAudio() {
        Intent intent = new Intent(app, CommonActivity.class).putExtra("fragmentType", CommonActivity.ARTIST_DETAIL)
                .putExtra("pid", "artist-songs-mira-vale").putExtra("artist", "Mira Vale");
        RecyclerView list = Robolectric.buildActivity(CommonActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        MainLooperWait.until(() -> list.getChildCount() >= 2);

        list.getChildAt(1).performClick();
        idle();

        assertEquals("Saltwater Letters", PlayManager.getPlayingMusic().getTitle());
        // The service reports type 3 for this song, where it reports 1 for the YouTube songs and 0
        // for a local file.
        assertEquals(3, service.getCurMusicType());
        assertTrue(PlayManager.isPlaying());
    }

    @Test
    public void aSongOnAnotherSingersPagePlays() {
        // Two singer pages in a row, each in its own activity, check that a song from the second
        // page still plays.
        for (String[] singer : new String[][]{{"Juniper Lane", "Late Bloom"}, {"Nova Reyes", "Open Road Blues"}}) {
            Intent intent = new Intent(app, CommonActivity.class)
                    .putExtra("fragmentType", CommonActivity.CHECK_MORE_SINGER_LIST).putExtra("singerName", singer[0]);
            RecyclerView list = Robolectric.buildActivity(CommonActivity.class, intent).setup().get()
                    .findViewById(R.id.recycler_view);
            MainLooperWait.until(() -> list.getChildCount() >= 2);
            list.getChildAt(1).performClick();
            idle();

            assertEquals(singer[1], PlayManager.getPlayingMusic().getTitle());
        }
    }

    @Test
    public void aFavouritesChangeBeforeAnySongLeavesThePlayerWindowWhole() {
        // Builds the window directly, with no song ever loaded.
        FloatingWindow window = new FloatingWindow(service, (WindowManager) service.getSystemService(Context.WINDOW_SERVICE));

        // There is no assertion: the test passes when handling event 9 with no song loaded throws
        // nothing.
        window.onEventMainThread(new EventBusEvent(9));
    }

    @Test
    public void theWebPlayerIsTurnedDownAndUpOnItsVolumeScale() throws Exception {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();
        Field field = WindowPlayerService.class.getDeclaredField("mYouTubePlayer");
        field.setAccessible(true);
        Object player = field.get(service);
        List<Object> volumes = new ArrayList<>();
        // Replaces the service's web player with a proxy that records each setVolume argument and
        // forwards every call to the real player.
        field.set(service, Proxy.newProxyInstance(YouTubePlayer.class.getClassLoader(), new Class<?>[]{YouTubePlayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setVolume")) volumes.add(args[0]);
                    return method.invoke(player, args);
                }));
        // The focus listener comes from the last audio focus request the service made when
        // playback began.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);

        // Ducking lowers the web player to 20, and regaining focus restores it to 100, in that
        // order.
        assertEquals(Arrays.asList(20, 100), volumes);
    }

    @Test
    public void aLocalSongQueuedNextAfterAYouTubeSongSwitchesThePlayer() throws Exception {
        PlayManager.playPlaylist(app, songs(), 0, "playlist", 1);
        idle();
        File file = new File(app.getFilesDir(), "next.mp3");
        FileUtils.writeByteArrayToFile(file, new byte[]{1, 2, 3});
        MusicEntity local = song(1);
        local.setFilePath(file.getPath());

        // Queues a song with a file path while a YouTube song plays. The service must hand over to
        // the native player.
        service.nextPlay(local);
        idle();

        assertEquals(local, PlayManager.getPlayingMusic());
        // After the switch, the YouTube view is hidden, the like button is gone, the web player is
        // no longer in state 1, and native playback runs.
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.youtube_player).getVisibility());
        assertEquals(View.GONE, overlay().findViewById(R.id.iv_full_play_like).getVisibility());
        assertTrue(youTubePlayer().getCurrentState() != 1);
        assertTrue(PlayManager.isPlaying());
    }

    /**
     * Opens the full panel, selects the second tab and waits until its lyrics view is visible,
     * since the view appears asynchronously.
     */
    private TextView showLyricsTab() {
        View root = overlay();
        root.findViewById(R.id.ll_bottom_panel).performClick(); // the bar opens the full panel
        ((TabLayout) root.findViewById(R.id.tab)).getTabAt(1).select();
        MainLooperWait.until(() -> root.findViewById(R.id.tv_lrc) != null && root.findViewById(R.id.tv_lrc).getVisibility() == View.VISIBLE);
        return root.findViewById(R.id.tv_lrc);
    }

    private void endSong() {
        // Advances the main looper clock one second past the web player's nominal song length, so
        // the song ends and the play mode picks the next one.
        ShadowLooper.idleMainLooper((long) WebViewYouTubePlayer.NOMINAL_DURATION_SECONDS + 1, TimeUnit.SECONDS);
        idle();
    }

    private static List<MusicEntity> songs() {
        List<MusicEntity> list = new ArrayList<>();
        for (int i = 0; i < IDS.length; i++) list.add(song(i));
        return list;
    }

    private static MusicEntity song(int i) {
        MusicEntity song = new MusicEntity();
        song.setVideoId(IDS[i]);
        song.setTitle("Song " + i);
        // The title "Song i" and the artist "Artist" are what the notification and overlay tests
        // expect.
        song.setChannelTitle("Artist");
        song.setType(1);
        return song;
    }

    /**
     * The player window is the view, among those added to the window manager, that holds the
     * bottom panel. It throws when that window is closed.
     */
    private View overlay() {
        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view.findViewById(R.id.ll_bottom_panel) != null) return view;
        }
        throw new AssertionError("no player window");
    }

    private WebViewYouTubePlayer youTubePlayer() {
        return ((YouTubePlayerView) overlay().findViewById(R.id.youtube_player)).getYouTubePlayer();
    }

    /**
     * Runs every task due now on the paused main looper, without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because only static fields are set here.
        field.set(null, value);
    }
}
