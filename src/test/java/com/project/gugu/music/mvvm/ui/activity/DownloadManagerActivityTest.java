/*
 * Runs real download jobs against the stub TestServer, through the download manager activity and
 * its downloaded and downloading tabs. setUp resets app data, gives DownloadHelper a fresh
 * instance for this test's application, creates the downloaded playlist and opens the activity on
 * it, for a song taken from the server's store. chooseFirstFormat starts a download through the
 * dialog, and AppData.until polls for the asynchronous results. HeldDownload, installed as
 * java.net's default ResponseCache, stalls the first media GET after 8192 bytes, so pause, cancel
 * and re-attach can act while a download is surely running.
 */
package com.project.gugu.music.mvvm.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.arialyy.aria.core.Aria;
import com.google.android.material.tabs.TabLayout;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.ui.fragment.DownloadedFragment;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.download.DownloadHelper;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.adapter.DownloadDialogAdapter;
import com.project.gugu.music.ui.dialog.DownloadDialog;
import com.project.gugu.music.ui.fragment.DownloadingFragment;
import com.project.gugu.music.utils.PrefsUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The download jobs on the stub server: the download dialog's formats, the download into the download folder,
 * the download manager's two tabs (downloading: pause, resume, cancel; downloaded: the list, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {

    private Application app;
    private MyMusicRepository repository;
    /**
     * The playlist handed to the activity through the intent, and later read back for its song
     * count.
     */
    private PlaylistEntity downloadedPlaylist;
    private ActivityController<DownloadManagerActivity> controller;
    private DownloadManagerActivity activity;
    private MusicEntity song;

    @BeforeClass
    public static void startServer() {
        // The stub server is started once for the whole class.
        TestServer.url();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppData.reset();
        restartDownloadHelper();
        // files stay where they were downloaded (the legacy storage path), as on Android 9 and before
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        repository = Injection.provideMyMusicRepository(app);
        // the my-music page makes the downloaded playlist when the app starts
        long id = repository.createPlaylist("my_download_playlist", "6").blockingGet();
        downloadedPlaylist = repository.getPlaylistSync(id);

        // A song id the server knows, so the format and media requests resolve.
        String videoId = TestServer.server().getStore().songIds().get(0);
        song = new MusicEntity();
        song.setVideoId(videoId);
        song.setTitle("Song " + videoId);
        song.setChannelTitle("Artist");

        Intent intent = new Intent(app, DownloadManagerActivity.class);
        // The cast picks the Parcelable overload of putExtra.
        intent.putExtra("extra_playlist_info", (Parcelable) downloadedPlaylist);
        intent.putExtra("extra_playlist_id", downloadedPlaylist.getId());
        controller = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // The default ResponseCache is process-wide, so it is cleared here. A later test's
        // download could otherwise go through a HeldDownload that is never released.
        ResponseCache.setDefault(null);
        controller.pause().stop().destroy();
    }

    @Test
    public void choosingAFormatDownloadsTheFileAndListsIt() throws Exception {
        DownloadInfoModel format = chooseFirstFormat();

        AppData.until(() -> downloadedSongs().size() == 1);

        MusicEntity downloaded = downloadedSongs().get(0);
        assertEquals(song.getVideoId(), downloaded.getVideoId());
        // The saved file must match, byte for byte, what the server sends for the chosen format.
        assertArrayEquals(serverBytes(format), Files.readAllBytes(new File(downloaded.getFilePath()).toPath()));
        assertEquals(song.getTitle(), ((TextView) downloadedRow(0).findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = activity.findViewById(R.id.tab);
        // The first tab's label carries the count of downloaded songs, here "(1)".
        assertEquals(activity.getString(R.string.downloaded) + "(1)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(1, PrefsUtils.getInt("ad_downloaded_count", 0));
    }

    @Test
    public void pausedDownloadResumesIntoTheSameFile() throws Exception {
        // Installed before the format is chosen, so the download's first GET is the one held.
        HeldDownload held = HeldDownload.install();
        showDownloadingTab();
        DownloadInfoModel format = chooseFirstFormat();
        DownloadingFragment downloading = fragment(DownloadingFragment.class);
        View stopAll = downloading.getView().findViewById(R.id.tv_stop_all);
        // Waits both for the stop-all button and for the download thread to block at the 8192-byte
        // mark.
        AppData.until(() -> stopAll.getVisibility() == View.VISIBLE && held.waiting);

        // Pausing comes before releasing, so the file keeps exactly the first FIRST_PART bytes, as
        // the length check confirms.
        stopAll.performClick();
        held.release();
        View startAll = downloading.getView().findViewById(R.id.tv_start_all);
        AppData.until(() -> startAll.getVisibility() == View.VISIBLE);
        File partial = new File(format.getLocalUrl());
        assertEquals(HeldDownload.FIRST_PART, partial.length());

        // The resumed request is not served by HeldDownload, since it has been used once already,
        // so it fetches the rest from the server into the same file.
        startAll.performClick();

        AppData.until(() -> downloadedSongs().size() == 1);
        assertArrayEquals(serverBytes(format), Files.readAllBytes(partial.toPath()));
        assertEquals(0, downloadingRows().getAdapter().getItemCount());
    }

    @Test
    public void cancelRemovesTheDownload() throws Exception {
        HeldDownload held = HeldDownload.install();
        showDownloadingTab();
        DownloadInfoModel format = chooseFirstFormat();
        RecyclerView rows = downloadingRows();
        AppData.until(() -> rows.getChildCount() == 1 && held.waiting);
        // Also waits until the download's record exists in the repository, so the cancel below has
        // a record to remove.
        AppData.until(() -> !repository.getDownloadStreamByPath(format.getLocalUrl()).blockingGet().isEmpty());

        rows.getChildAt(0).findViewById(R.id.img_cancel).performClick();
        // Released after the cancel, so the blocked read can return and the job can wind down.
        held.release();

        AppData.until(() -> rows.getAdapter().getItemCount() == 0);
        AppData.until(() -> repository.getDownloadStreamByPath(format.getLocalUrl()).blockingGet().isEmpty());
        assertFalse(new File(format.getLocalUrl()).exists());
        assertTrue(Aria.download(app).getTaskList().isEmpty());
        assertTrue(downloadedSongs().isEmpty());
    }

    @Test
    public void downloadingTabMadeAgainListsEachDownloadOnce() throws Exception {
        HeldDownload held = HeldDownload.install();
        showDownloadingTab();
        chooseFirstFormat();
        try {
            AppData.until(() -> downloadingRows().getChildCount() == 1 && held.waiting);

            // as the pager does with a page it drops and shows again
            DownloadingFragment downloading = fragment(DownloadingFragment.class);
            // Detach and attach rebuild the fragment's view, as a pager does. The list must still
            // show one row, not two.
            activity.getSupportFragmentManager().beginTransaction().detach(downloading).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(downloading).commitNow();

            assertEquals(1, downloadingRows().getAdapter().getItemCount());
        } finally {
            // Always released, so no download thread stays blocked after the test.
            held.release();
        }
    }

    @Test
    public void deletingADownloadedSongRemovesFileAndRecord() throws Exception {
        chooseFirstFormat();
        AppData.until(() -> downloadedSongs().size() == 1);
        File file = new File(downloadedSongs().get(0).getFilePath());
        assertTrue(file.exists());

        SwipeMenuRecyclerView list = fragment(DownloadedFragment.class).getView().findViewById(R.id.recycler_view);
        AppData.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        // Gives the swipe menu 500 ms of main looper time to open before it is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View row = list.getChildAt(0);
        // the second item of the row's menu (delete), at the row's right end
        tap(list, row.getRight() - 10, (row.getTop() + row.getBottom()) / 2f);
        // The tap opens a confirmation dialog. Its positive button carries out the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppData.until(() -> downloadedSongs().isEmpty());
        // The playlist's song count must drop back to 0 along with the record.
        AppData.until(() -> repository.getPlaylistSync(downloadedPlaylist.getId()).getStream_count() == 0);
        assertFalse(file.exists());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // ---- the screen

    /** The helper lives as long as the JVM; each test starts with one of its own application, as a restart does. */
    private void restartDownloadHelper() throws Exception {
        Field instance = DownloadHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object old = instance.get(null);
        // The old instance is unregistered from Aria before the field is cleared.
        // DownloadHelper.init then builds a new one for this test's application.
        if (old != null) Aria.download(old).unRegister();
        instance.set(null, null);
        DownloadHelper.init(app);
    }


    /** Opens the download dialog as the app does, waits for the formats and their sizes, downloads the first. */
    private DownloadInfoModel chooseFirstFormat() {
        DownloadDialog dialog = DownloadDialog.newInstance(activity, song, false);
        dialog.show();
        RecyclerView formats = dialog.findViewById(R.id.recycler_view);
        // Waits for exactly two formats, and for the size of the selected one, which arrives
        // asynchronously.
        AppData.until(() -> formats.getAdapter().getItemCount() == 2
                && ((DownloadDialogAdapter) formats.getAdapter()).getCurrentModel().getSize() != null);
        DownloadInfoModel format = ((DownloadDialogAdapter) formats.getAdapter()).getCurrentModel();
        assertEquals("m4a", format.getFormat());
        // The confirm button starts the download of the selected format.
        dialog.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return format;
    }

    private void showDownloadingTab() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView downloadingRows() {
        return fragment(DownloadingFragment.class).getView().findViewById(R.id.recycler_view);
    }

    private View downloadedRow(int index) {
        RecyclerView list = fragment(DownloadedFragment.class).getView().findViewById(R.id.recycler_view);
        AppData.until(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private List<MusicEntity> downloadedSongs() {
        // The downloaded songs are read from the view model's play queue, which the downloaded tab
        // shows.
        return DownloadManagerActivity.obtainViewModel(activity).getPlayQueue();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * A down and an up 50 ms apart at the same point make a tap. The looper is then idled so the
     * click handlers run.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] serverBytes(DownloadInfoModel format) throws IOException {
        URLConnection c = new URL(format.getStreamUrl()).openConnection();
        // With caches off, this reference fetch bypasses HeldDownload and reads the whole body
        // straight from the server.
        c.setUseCaches(false);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Holds the first download of a media file after its first part: the download's own GET is answered with
     * the server's bytes (java.net's response cache), of which the first FIRST_PART come at once and the rest
     * only after release(). So a test can act on a download that is surely still running.
     */
    static final class HeldDownload extends ResponseCache {
        /**
         * Bytes delivered before the read blocks.
         */
        static final int FIRST_PART = 8192;
        private final CountDownLatch released = new CountDownLatch(1);
        /**
         * Set by the first request that qualifies. Every later one goes to the server.
         */
        private boolean used;
        /**
         * Written by the download thread and polled by the test thread, hence volatile.
         */
        volatile boolean waiting;

        static HeldDownload install() {
            HeldDownload held = new HeldDownload();
            ResponseCache.setDefault(held);
            return held;
        }

        void release() {
            released.countDown();
        }

        @Override
        public synchronized CacheResponse get(URI uri, String method, Map<String, List<String>> headers)
                throws IOException {
            // Only a plain GET of a /media/ path without a Range header is held. Anything else
            // returns null and is fetched normally.
            if (used || !"GET".equals(method) || !uri.getPath().startsWith("/media/") || headers.containsKey("Range")) {
                return null;
            }
            used = true;
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            // Caches are off for this inner fetch, so it does not call back into this same get.
            c.setUseCaches(false);
            byte[] bytes;
            try (InputStream in = c.getInputStream()) {
                bytes = in.readAllBytes();
            }
            Map<String, List<String>> answer = new HashMap<>();
            // A null key holds the status line, as in HttpURLConnection's header map.
            answer.put(null, Collections.singletonList("HTTP/1.1 200 OK"));
            answer.put("Content-Length", Collections.singletonList(String.valueOf(bytes.length)));
            InputStream body = new ByteArrayInputStream(bytes) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    // Once 8192 bytes have gone out, each further read waits for release().
                    if (pos >= FIRST_PART) {
                        waiting = true;
                        try {
                            released.await();
                        } catch (InterruptedException e) {
                            // Keeps the interrupt visible to the caller. The read then goes on
                            // with the remaining bytes.
                            Thread.currentThread().interrupt();
                        }
                    }
                    // Before the mark, reads are capped so the first part ends exactly there. For
                    // example, len 16384 at pos 0 returns 8192. After the mark there is no cap.
                    return super.read(b, off, Math.min(len, pos < FIRST_PART ? FIRST_PART - pos : len));
                }
            };
            return new CacheResponse() {
                @Override
                public Map<String, List<String>> getHeaders() {
                    return answer;
                }

                @Override
                public InputStream getBody() {
                    return body;
                }
            };
        }

        @Override
        public CacheRequest put(URI uri, URLConnection conn) {
            // Nothing is ever stored, so every answer comes from get or from the server.
            return null;
        }
    }
}
