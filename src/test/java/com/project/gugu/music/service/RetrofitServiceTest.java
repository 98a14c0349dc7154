/*
 * Calls RetrofitService, obtained from Injection, directly against the test server, blocking on
 * each RxJava result. The server is set up once per class, and the id of the first song in its
 * store is kept for the lyrics request. The tests cover search, paging a playlist to its end,
 * creating and deleting a playlist for a signed-in user, an HTTP error reaching the error path,
 * and an absolute lyrics address. Two helpers sign in with a token and list a user's playlist ids.
 */
package com.project.gugu.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.entity.MyPlaylistsModel;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.entity.resp.SearchResp;
import com.project.gugu.music.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class RetrofitServiceTest {

    private static String songId;

    @BeforeClass
    public static void startServer() {
        TestServer.url();
        songId = TestServer.server().getStore().songIds().get(0);
    }

    /**
     * A fresh call to Injection on every request; every test uses the same application.
     */
    private static RetrofitService api() {
        return Injection.provideRetrofitService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchFindsSongsByTitleAndArtist() {
        Map<String, Object> query = new HashMap<>();
        query.put("query", "paper");
        query.put("page_no", 0);
        query.put("page_count", 20);

        SearchResp found = api().searchMp3(query).blockingFirst().getData();

        List<String> titles = new ArrayList<>();
        for (YYPlaylist.SongsBean song : found.getSongs()) titles.add(song.getTitle());
        assertTrue(titles.toString(), titles.contains("Paper Lanterns") && titles.contains("Paper Planes"));
        // hasMore 0 means every match fit in the one 20-item page.
        assertEquals(0, found.getHasMore());
    }

    @Test
    public void playlistPagesRunToTheEnd() {
        Map<String, Object> hot = new HashMap<>();
        hot.put("page_no", 0);
        hot.put("page_count", 6);
        // Only the first hot playlist is used, as the source for paging.
        hot.put("channel_lang", "*");
        YYPlaylistInfo first = api().getHotPlaylist(hot).blockingFirst().getData().getSong_lists().get(0);

        List<String> songs = new ArrayList<>();
        int pages = 0;
        YYPlaylist page;
        do {
            Map<String, Object> params = new HashMap<>();
            params.put("song_list_id", first.getId());
            // The page number is sent as text and raised after each use, so pages ends as the
            // number of requests made.
            params.put("page_no", String.valueOf(pages++));
            params.put("page_count", 5);
            params.put("random", "false");
            page = api().getPlaylistVideosResult(params).blockingFirst().getData();
            for (YYPlaylist.SongsBean song : page.getSongs()) songs.add(song.getSid());
        } while (page.getHasMore() == 1);

        assertEquals(first.getSongNum(), songs.size());
        // Page count is the ceiling of songs over 5: for 12 songs, (12 + 4) / 5 = 3 requests.
        assertEquals((songs.size() + 4) / 5, pages);
    }

    @Test
    public void userCreatesAndDeletesAPlaylist() {
        UserInfoModel user = login("token-create-delete");
        Map<String, String> create = new HashMap<>();
        create.put("user_id", user.getId());
        create.put("song_list_name", "Road songs");
        YYPlaylistInfo created = api().createPlaylist(create).blockingFirst().getData();
        assertEquals(user.getId(), created.getOwner());
        assertTrue(playlistIdsOf(user).contains(created.getId()));

        Map<String, String> delete = new HashMap<>();
        delete.put("user_id", user.getId());
        delete.put("song_list_id", created.getId());
        // Status "0" is the success answer for the delete.
        assertEquals("0", api().deletePlaylist(delete).blockingFirst().getStatus());

        assertFalse(playlistIdsOf(user).contains(created.getId()));
        // Each change raises the user's playlist version by one, so a create and a delete give +2,
        // read through a fresh sign-in with the same token.
        assertEquals(user.getPlaylistVer() + 2, login("token-create-delete").getPlaylistVer());
    }

    @Test
    public void aServerErrorReachesTheCallersErrorPath() {
        Map<String, String> login = new HashMap<>();
        login.put("deviceId", "device-1");
        login.put("id", "no-such-user");

        // test() collects the outcome instead of throwing; awaitDone bounds the wait at 10
        // seconds, and no value may arrive before the error.
        Throwable error = api().login(login).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertNoValues().errors().get(0);

        assertEquals(404, ((HttpException) error).code());
    }

    @Test
    public void lyricsAddressReachesTheServer() throws Exception {
        // An absolute address on another host is passed straight to the call; the response is
        // expected to hold this song's lyrics.
        String lrc = api().downloadLyricFile("https://lyrics.example/lyrics/" + songId).blockingFirst().string();

        // "[ti:" is the title tag of an LRC lyrics file.
        assertTrue(lrc, lrc.contains("[ti:"));
    }

    /**
     * Signs in on device "device-1", platform "0", and fails the test when the answer carries no
     * user.
     */
    private static UserInfoModel login(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", "device-1");
        params.put("token", token);
        params.put("platform", "0");
        BaseModel<UserInfoModel> answer = api().login(params).blockingFirst();
        assertNotNull(answer.getData());
        return answer.getData();
    }

    /**
     * Lists the ids of the user's playlists as the server returns them.
     */
    private static List<String> playlistIdsOf(UserInfoModel user) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user.getId());
        MyPlaylistsModel mine = api().getMinePlaylist(params).blockingFirst().getData();
        List<String> ids = new ArrayList<>();
        for (YYPlaylist list : mine.getSonglists()) ids.add(list.getInfos().getId());
        return ids;
    }
}
