/*
 * Exercises the my-music page model together with the playlist dialogs, the local playlist editor
 * and the local search model. Most of these come through ViewModelFactory against one Robolectric
 * activity. Each action is checked three ways: the toast it raises, the LiveData the page shows,
 * and the rows the repository then holds. The toast helper keeps the last event it saw, so each
 * call to it must follow exactly one action that raises a toast, in order.
 */
package com.project.gugu.music.mvvm.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistAppendViewModel;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistCreationDialogViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.GroupEntity;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.testutil.AppData;
import com.project.gugu.music.testutil.TestServer;
import com.project.gugu.music.ui.base.SecondaryListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The my-music page's model and the dialogs and editor that change its playlists, got as the
 * screens get them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FragmentActivity activity;
    private MyMusicRepository repository;
    /**
     * The last toast event seen; a repeated message id still counts as new because a new Event
     * object is compared by identity.
     */
    private Event<Object> lastToast;

    @Before
    public void setUp() {
        TestServer.url();
        AppData.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        repository = Injection.provideMyMusicRepository(app);
    }

    @After
    public void tearDown() {
        AppData.reset();
    }

    @Test
    public void groupsAndCountsFollowThePlaylistsAndTheFavourites() {
        MyMusicViewModel myMusic = ViewModelFactory.obtainViewModel(activity, MyMusicViewModel.class);
        // Favourites, history and downloads are made on the first start.
        assertEquals(0L, (long) AppData.value(myMusic.mFavSongsNum, n -> true));
        assertEquals(0L, (long) AppData.value(myMusic.mHistorySongsNum, n -> true));

        // Type "5" is the group that later appears first in the page's groups.
        long id = repository.createPlaylist("Road trip", "5").blockingGet();
        PlaylistAppendViewModel append = ViewModelFactory.obtainViewModel(activity, PlaylistAppendViewModel.class);
        append.appendToPlaylist(repository.getPlaylistSync(id), songs("a", "b"));
        assertEquals(R.string.add_success, toast(append));
        // A song already in the playlist is not added twice.
        append.appendToPlaylist(repository.getPlaylistSync(id), songs("a"));
        // Appending "a" again still reports success, but the playlist keeps two songs, as the
        // stream count below shows.
        assertEquals(R.string.add_success, toast(append));

        PlaylistViewModel online = ViewModelFactory.obtainViewModel(activity, PlaylistViewModel.class);
        online.setPlaylistEntity(new PlaylistEntity(new YYPlaylistInfo("Indie Finds", "hot-indie", "", 12L, 0)));
        // The online playlist starts out not collected; the favourite action then puts it in group
        // "2".
        assertFalse(AppData.value(online.getIsFavorite(), f -> true));
        online.onFavoriteAction();

        // Groups update asynchronously, so the test waits until both the created playlist and the
        // collected one are counted.
        List<SecondaryListAdapter.DataTree<GroupEntity, PlaylistEntity>> groups = AppData.value(
                myMusic.getObservableDatas(), g -> g.get(0).getGroupItem().getItemCount() == 1
                        && g.get(2).getGroupItem().getItemCount() == 1);
        // Groups are expected in the order "5", "0", "2": created playlists, an empty group, then
        // collected ones.
        assertEquals(Arrays.asList("5", "0", "2"), Arrays.asList(groups.get(0).getGroupItem().getGroupType(),
                groups.get(1).getGroupItem().getGroupType(), groups.get(2).getGroupItem().getGroupType()));
        // Two songs, a and b, because the second append of a added nothing.
        assertEquals(2, groups.get(0).getSubItems().get(0).getStream_count());
        assertEquals(0, groups.get(1).getGroupItem().getItemCount());
        assertEquals("Indie Finds", groups.get(2).getSubItems().get(0).getTitle());

        // A song is made a favourite, and the second time it is not a favourite any more.
        MusicEntity song = songs("c").get(0);
        // appendToFavorites toggles: true when the song is added (count 1), false when the same
        // song is removed (count back to 0).
        assertTrue(repository.appendToFavorites(song).blockingGet());
        AppData.value(myMusic.mFavSongsNum, n -> n == 1);
        assertFalse(repository.appendToFavorites(song).blockingGet());
        AppData.value(myMusic.mFavSongsNum, n -> n == 0);
    }

    @Test
    public void playlistIsCreatedRenamedReorderedAndDeleted() {
        // Built directly with a repository from Injection rather than through the factory.
        PlaylistCreationDialogViewModel creation =
                new PlaylistCreationDialogViewModel(app, Injection.provideMyMusicRepository(app));
        creation.createPlaylist("Road trip", "5", songs("a", "b", "c"));
        assertEquals(R.string.add_success, toast(creation));
        PlaylistEntity playlist = AppData.value(repository.getLocalPlaylists(), l -> !l.isEmpty()).get(0);
        final long id = playlist.getId();
        // The three songs passed at creation are counted on the new row.
        assertEquals(3, playlist.getStream_count());

        // The same title and type again is refused with collect_existed, even with no songs.
        creation.createPlaylist("Road trip", "5", null);
        assertEquals(R.string.collect_existed, toast(creation));

        creation.updatePlaylist(playlist, "Night drive");
        assertEquals(R.string.add_success, toast(creation));
        assertEquals("Night drive", repository.getPlaylistSync(id).getTitle());

        LocalPlaylistViewModel editor = ViewModelFactory.obtainViewModel(activity, LocalPlaylistViewModel.class);
        editor.setPlaylistEntity(repository.getPlaylistSync(id));
        editor.start(false);
        // An observer stays attached for the rest of the test, so the items LiveData is active
        // while its values are awaited.
        editor.getItems().observeForever(items -> {
        });
        AppData.value(editor.getItems(), l -> l.size() == 3);
        List<String> before = videoIds(editor.getPlayQueue());
        // The test expects the first song moved to the end: with a, b, c before, the saved order
        // is b, c, a.
        assertTrue(editor.swapItems(0, 2));
        editor.saveChanges();
        List<String> after = Arrays.asList(before.get(1), before.get(2), before.get(0));
        // Saved as new rows in the new order; the editor then shows those rows.
        AppData.until(() -> {
            List<MusicEntity> stored = repository.getLocalDataSource().getStreamDao().getAllById(id).blockingFirst();
            return after.equals(videoIds(stored)) && rowIds(stored).equals(rowIds(editor.getPlayQueue()));
        });

        // Selecting one item sets the edit title to the selected-count text for 1.
        editor.multiSelect(editor.getItemAtIndex(0));
        assertEquals(app.getString(R.string.playlist_selected_count, 1), editor.getEditTitle().getValue());
        editor.removeItems();
        // Removing the selected first song (b) leaves c, a and a stream count of 2.
        AppData.until(() -> repository.getPlaylistSync(id).getStream_count() == 2
                && after.subList(1, 3).equals(videoIds(editor.getPlayQueue())));

        MyMusicViewModel myMusic = ViewModelFactory.obtainViewModel(activity, MyMusicViewModel.class);
        myMusic.deletePlaylist(repository.getPlaylistSync(id));
        assertEquals(R.string.del_success, toast(myMusic));
        // After deletion the playlist row is gone.
        assertNull(repository.getPlaylistSync(id));
    }

    @Test
    public void localPlaylistShowsItsSongsAndFindsThem() {
        long id = repository.createPlaylist("Road trip", "5").blockingGet();
        PlaylistEntity playlist = repository.getPlaylistSync(id);
        // The helper uses each name as both video id and title, so the search below can check the
        // video id.
        repository.appendToPlaylist(playlist, songs("Harbor Song", "Late Bloom")).blockingGet();

        LocalPlaylistViewModel songs = ViewModelFactory.obtainViewModel(activity, LocalPlaylistViewModel.class);
        songs.setPlaylistEntity(playlist);
        songs.start();
        songs.getItems().observeForever(items -> {
        });
        AppData.value(songs.getItems(), l -> l.size() == 2);
        assertTrue(songs.isLocal());
        assertFalse(AppData.value(songs.isEmpty(), e -> true));
        // getItemAtIndex returns the same entry as the play queue at that position.
        assertEquals(songs.getPlayQueue().get(1), songs.getItemAtIndex(1));

        LocalSearchViewModel search = ViewModelFactory.obtainViewModel(activity, LocalSearchViewModel.class);
        search.setPlaylistEntity(playlist);
        // The lowercase "late" is expected to find only "Late Bloom".
        search.search("late");
        assertEquals("Late Bloom", ((MusicEntity) AppData.value(search.getItems(), l -> l.size() == 1).get(0)).getVideoId());

        songs.deletePlaylistItem(songs.getItemAtIndex(0));
        AppData.value(songs.getItems(), l -> l.size() == 1);
        // Removing a song also lowers the stored stream count, here from 2 to 1.
        AppData.until(() -> repository.getPlaylistSync(id).getStream_count() == 1);
    }

    /**
     * Waits for a toast event other than the last one seen, records it, and returns its message
     * resource id.
     */
    private int toast(BaseViewModel viewModel) {
        Event<Object> event = AppData.value(viewModel.getToastMessage(), e -> e != lastToast);
        lastToast = event;
        return (Integer) event.peekContent();
    }

    /**
     * Builds unsaved songs whose title equals the video id and whose thumbnail is "cover-" plus
     * the id.
     */
    private static List<MusicEntity> songs(String... videoIds) {
        List<MusicEntity> songs = new ArrayList<>();
        for (String v : videoIds) {
            MusicEntity m = new MusicEntity();
            m.setVideoId(v);
            m.setTitle(v);
            m.setThumbnailURL("cover-" + v);
            songs.add(m);
        }
        return songs;
    }

    /**
     * Collects database row ids, which differ from video ids once rows are rewritten.
     */
    private static List<Long> rowIds(List<MusicEntity> items) {
        List<Long> ids = new ArrayList<>();
        for (MusicEntity m : items) ids.add(m.getId());
        return ids;
    }

    private static List<String> videoIds(List<MusicEntity> items) {
        List<String> ids = new ArrayList<>();
        for (MusicEntity m : items) ids.add(m.getVideoId());
        return ids;
    }
}
