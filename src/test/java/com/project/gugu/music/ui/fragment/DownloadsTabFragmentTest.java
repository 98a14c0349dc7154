/*
 * Registers MediaStoreWithThreeSongs as the media-store provider, opens MainActivity and finds the
 * DownloadsTabFragment among its fragments. The first test reads the song rows and the header's
 * downloads entry, taps the entry and checks the intent sent to DownloadManagerActivity. The
 * second uses the sp_local_view spinner to show albums, artists and folders, opens the Music
 * folder and plays from it through FakePlayer, then goes back. The rows helper reads the texts of
 * the rows below the header.
 */
package com.project.gugu.music.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.activity.DownloadManagerActivity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.FakePlayer;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Page 0 of the main screen: the songs of the device's media store and the way into the download manager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTabFragmentTest {

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // setupContentProvider registers the class under MediaStore.AUTHORITY, so the app's
        // media-store queries reach its query method.
        Robolectric.setupContentProvider(MediaStoreWithThreeSongs.class, MediaStore.AUTHORITY);
    }

    @Test
    public void listsTheMediaStoresSongsAndOpensTheDownloadManager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DownloadsTabFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadsTabFragment) page = (DownloadsTabFragment) f;
        }
        assertNotNull(page);
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);

        // the header row (the way into the downloads), then one row per song
        AppData.until(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("[Blue Hour, Morning Walk, Night Rain]", rows(list).toString());
        // Child 1 is Blue Hour, whose ARTIST column in SONGS is "Ana".
        assertEquals("Ana", ((TextView) list.getChildAt(1).findViewById(R.id.tv_artist)).getText().toString());

        // the my-music page makes the downloaded playlist at start; the entry opens it in the download manager
        TextView entry = list.getChildAt(0).findViewById(R.id.tv_downloads_entry);
        // The entry's text ends with the playlist's song count, zero here, and the click waits
        // until it appears.
        AppData.until(() -> entry.getText().toString().endsWith("(0)"));
        list.getChildAt(0).findViewById(R.id.ll_downloads_entry).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadManagerActivity.class.getName(), started.getComponent().getClassName());
        PlaylistEntity playlist = started.getParcelableExtra("extra_playlist_info");
        // The playlist passed on must have type "6", and its ID is also sent separately as a long
        // under "extra_playlist_id".
        assertEquals("6", playlist.getPlaylist_type());
        assertEquals(playlist.getId(), started.getLongExtra("extra_playlist_id", 0));
    }

    @Test
    public void showsAlbumsArtistsAndFoldersAndPlaysASongOfAFolder() {
        // Each play request is recorded as an Object[]; as read below, element 0 is the song list
        // and element 1 the start position.
        List<Object[]> played = FakePlayer.bind();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadsTabFragment) page = f.requireView();
        }
        RecyclerView list = page.findViewById(R.id.recycler_view);
        Spinner choice = page.findViewById(R.id.sp_local_view);
        AppData.until(() -> list.getChildCount() == 4);

        // Positions 1 to 3 each pair a name with a count taken from SONGS. Albums: Days holds
        // Morning Walk, and Evenings holds Blue Hour and Night Rain. Artists: Ana has 2 and Ben 1.
        // Folders: Download and Music, from the parent directories of the DATA paths.
        String[] expected = {"[Days, 1 songs, Evenings, 2 songs]", "[Ana, 2 songs, Ben, 1 songs]",
                "[Download, 1 songs, Music, 2 songs]"};
        // Position 0 is the plain song list shown at start, so the loop begins at 1. rows is an
        // effectively final local so the lambda can read it.
        for (int i = 1; i <= 3; i++) {
            choice.setSelection(i);
            String rows = expected[i - 1];
            AppData.until(() -> rows.equals(rows(list, R.id.tv_title, R.id.tv_artist).toString()));
        }

        // In the folder view, child 0 is the header, 1 is Download and 2 is Music.
        list.getChildAt(2).performClick(); // the folder "Music"
        TextView back = page.findViewById(R.id.tv_local_songs);
        // The folder lists only its own songs: blue_hour and morning_walk both sit under
        // /sdcard/Music. The back view shows the folder's name.
        AppData.until(() -> "[Blue Hour, Morning Walk]".equals(rows(list).toString()));
        assertEquals("Music", back.getText().toString());
        // Child 2 is now Morning Walk, the second song in the folder.
        list.getChildAt(2).performClick();
        AppData.until(() -> !played.isEmpty());
        // The player receives the folder's two songs, and start position 1 for the clicked second
        // row.
        assertEquals(2, ((List<?>) played.get(0)[0]).size());
        assertEquals(1, played.get(0)[1]);

        // The back view returns to the folder list and resets its label to dl_local_songs.
        back.performClick();
        AppData.until(() -> "[Download, Music]".equals(rows(list).toString()));
        assertEquals(activity.getString(R.string.dl_local_songs), back.getText().toString());
    }

    /** The texts of the views with these ids in each row of the list below its header. */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            for (int id : ids.length == 0 ? new int[]{R.id.tv_title} : ids) {
                texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** The device's media store with three songs of two artists in two folders, for the audio query the app makes. */
    public static class MediaStoreWithThreeSongs extends ContentProvider {
        /**
         * Each row's values match COLUMNS position by position. Blue Hour and Night Rain share
         * artist ID 1 and album ID 5, which makes the two-song artist and album groups.
         */
        private static final Object[][] SONGS = {
                {11L, "Blue Hour", "Ana", 1L, "Evenings", 5L, 180000L, 2880000L, "/sdcard/Music/blue_hour.mp3"},
                {12L, "Morning Walk", "Ben", 2L, "Days", 6L, 200000L, 3200000L, "/sdcard/Music/morning_walk.mp3"},
                {13L, "Night Rain", "Ana", 1L, "Evenings", 5L, 150000L, 2400000L, "/sdcard/Download/night_rain.mp3"}};
        private static final String[] COLUMNS = {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A null projection returns every column, as ContentResolver queries expect.
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            // Any URI other than the external audio table gets an empty cursor with the requested
            // columns, so other media-store queries see no rows.
            if (!MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) return cursor;
            for (Object[] song : SONGS) {
                Object[] row = new Object[columns.length];
                // Each requested column is matched to its index in COLUMNS by name; a requested
                // column missing from COLUMNS stays null in the row.
                for (int i = 0; i < columns.length; i++) {
                    for (int j = 0; j < COLUMNS.length; j++) {
                        if (COLUMNS[j].equals(columns[i])) row[i] = song[j];
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider only answers queries: getType and insert return null, and delete and update
         * report zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
