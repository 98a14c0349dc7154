/*
 * Wraps a RetrofitService so the app gets remote catalogue, account and statistics calls as RxJava
 * streams. Each method builds a parameter map or a JSON RequestBody, makes one service call, and
 * most add subscribeOn(Schedulers.io()) so the request starts off the caller's thread. Catalogue
 * queries read MyApplication's current language and send "*" instead when AppConfig reports no
 * permission. Methods that change playlists read the current user and bump its version before the
 * request; with no user they return an empty Maybe or an already-completed Completable.
 * getRemoteConfig adds no subscribeOn and instead limits the request with an eight-second timeout.
 */
package com.project.gugu.music.mvvm.data.source.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.MyMusicDataSource;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.FeedbackModel;
import com.project.gugu.music.service.entity.MyPlaylistsModel;
import com.project.gugu.music.service.entity.OtherPlaylistModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.entity.resp.GetPlaylistsResp;
import com.project.gugu.music.service.entity.resp.SearchResp;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.Localization;
import com.project.gugu.music.utils.PrefsUtils;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyMusicRemoteDataSource implements MyMusicDataSource {

    private final static String TAG = "MyMusicRemoteDataSource";

    /**
     * Shared single instance, created by the first getInstance call.
     */
    private static MyMusicRemoteDataSource INSTANCE = null;
    private RetrofitService mApiService;


    /**
     * Creates the instance on the first call; later calls return that same instance and ignore the
     * apiService they pass.
     */
    public static MyMusicRemoteDataSource getInstance(RetrofitService apiService) {
        if (INSTANCE == null) {
            INSTANCE = new MyMusicRemoteDataSource(apiService);
        }
        return INSTANCE;
    }

    private MyMusicRemoteDataSource(RetrofitService apiService) {
        mApiService = apiService;
    }

    /**
     * A non-null id selects id login, which sends deviceId and id only; token and platform are
     * sent only when id is null. For example, login(null, "t", "p") sends deviceId, token "t" and
     * platform "p".
     */
    public Observable<BaseModel<UserInfoModel>> login(String id, String token, String platform) {
        Map<String, String> loginReqVo = new HashMap<>();
        loginReqVo.put("deviceId", CommonUtil.getUniquePsuedoID().trim());
        if (id != null) {
            loginReqVo.put("id", id);
        } else {
            loginReqVo.put("token", token);
            loginReqVo.put("platform", platform);
        }
        return mApiService.login(loginReqVo)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseModel<VersionEntity>> checkUpdate() {
        return mApiService.checkUpdate(2)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseModel<MyPlaylistsModel>> getUserPlaylists(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return mApiService.getMinePlaylist(params)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Serializes the model with its own toJson, logs the whole JSON at debug level, and posts it
     * as an application/json body.
     */
    public Observable<BaseModel<String>> uploadMyPlaylists(MyPlaylistsModel myPlaylistVo) {
        String val = myPlaylistVo.toJson();
        Log.d(TAG, "myPlaylistVo:" + val);
        RequestBody resbody = RequestBody.create(MediaType.parse("application/json"), val);
        return mApiService.syncPlaylists(resbody)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseModel<GetPlaylistsResp>> getFMPlaylists() {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(-1));

        // Permitted users get playlists in the app's current language; all others get the "*"
        // value for channel_lang. The same rule appears in the other catalogue queries.
        if (AppConfig.getInstance().hasPermission()) {
            params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        } else {
            params.put("channel_lang", "*");
        }
        return mApiService.getTabListResult(params).subscribeOn(Schedulers.io());
    }

    public Flowable<BaseModel<OtherPlaylistModel>> getOtherPlaylists() {
        Map<String, Object> params = new HashMap<>();
        params.put("serialNum", 2);
        if (AppConfig.getInstance().hasPermission()) {
            params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        } else {
            params.put("channel_lang", "*");
        }
        return mApiService.getOtherPlaylist(params).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other paged queries, this one always sends the current language, with no
     * permission check. The page numbers go out as strings.
     */
    public Flowable<BaseModel<YYPlaylist>> freeMp3Tracks(int currentPage, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", String.valueOf(currentPage));
        params.put("page_count", String.valueOf(pageSize));
        params.put("lang", MyApplication.getInstance().currentLanguage);
        return mApiService.freeMp3Tracks(params).subscribeOn(Schedulers.io());
    }

    /**
     * Applies the same permission rule as the playlist queries but under the key "lang" rather
     * than "channel_lang".
     */
    public Flowable<BaseModel<SingerModel>> getSingers(int currentPage, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(currentPage));
        params.put("page_count", String.valueOf(pageSize));
        if (AppConfig.getInstance().hasPermission()) {
            params.put("lang", MyApplication.getInstance().currentLanguage);
        } else {
            params.put("lang", "*");
        }
        return mApiService.getSingerResult(params).subscribeOn(Schedulers.io());
    }

    /**
     * The page values go into the map as Integer objects, not strings as in getSingers.
     */
    public Flowable<BaseModel<GetPlaylistsResp>> getPlaylists(int currentPase, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", currentPase);
        params.put("page_count", pageSize);
        if (AppConfig.getInstance().hasPermission()) {
            params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        } else {
            params.put("channel_lang", "*");
        }
        return mApiService.getHotPlaylist(params).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the current language and a fixed count of 10 as direct arguments. It then unwraps
     * BaseModel so subscribers receive only the list.
     */
    public Flowable<List<YYPlaylist>> getAudioGenres() {
        String currentLanguage = MyApplication.getInstance().currentLanguage;
        return mApiService.getAudioGenres(currentLanguage, 10).map(BaseModel::getData).subscribeOn(Schedulers.io());
    }

    /**
     * Builds the same paged, language-filtered parameters as getSingers, but under "channel_lang".
     */
    public Observable<BaseModel<RankModel>> getTopCharts(int currentPage, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(currentPage));
        params.put("page_count", String.valueOf(pageSize));
        if (AppConfig.getInstance().hasPermission()) {
            params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        } else {
            params.put("channel_lang", "*");
        }
        return mApiService.getTopCharts(params).subscribeOn(Schedulers.io());
    }

    /**
     * Reports a failed download of videoId. The map is serialized with Gson, so "success" goes out
     * as a JSON boolean that is always false here.
     */
    public Observable<BaseModel<String>> postDLException(String videoId, String desc) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", CommonUtil.getUniquePsuedoID().trim());
        params.put("extraData", desc);
        params.put("success", false);
        params.put("ytId", videoId);
        RequestBody resbody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        return mApiService.logDLException(resbody)
                .subscribeOn(Schedulers.io());

    }

    /**
     * Gson serializes desc as it stands, so a map or other object becomes nested JSON under
     * "content".
     */
    public Flowable<BaseModel<String>> logEvent(String event, Object desc) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", CommonUtil.getUniquePsuedoID().trim());
        params.put("name", event);
        params.put("content", desc);
        RequestBody resbody = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
        return mApiService.eventStatistics(resbody)
                .subscribeOn(Schedulers.io());
    }

    public Observable<BaseModel<String>> postFeedback(FeedbackModel m) {
        String val = m.toJson();
        RequestBody resbody = RequestBody.create(MediaType.parse("application/json"), val);
        return mApiService.feedback(resbody)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unwraps the keyword list from BaseModel. If the data field is null, RxJava's map ends the
     * stream with a NullPointerException error instead of emitting it.
     */
    public Observable<List<String>> hotKeyWords() {
        Map<String, String> params = new HashMap<>();
        params.put("channel_lang", MyApplication.getInstance().currentLanguage);
        return mApiService.hotKeyWords(params)
                .map(BaseModel::getData)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Sends the page values as integers and unwraps the response to SearchResp. As in hotKeyWords,
     * null data becomes an error.
     */
    public Observable<SearchResp> searchMp3(String keyword, int pageCurrent, int page_count) {

        Map<String, Object> params = new HashMap<>();
        params.put("query", keyword);
        params.put("page_no", pageCurrent);
        params.put("page_count", page_count);
        return mApiService.searchMp3(params)
                .map(BaseModel::getData)
                .subscribeOn(Schedulers.io());

    }

    /**
     * With no signed-in user, the Maybe completes empty and no request is made. Otherwise only the
     * first response is used.
     */
    public Maybe<PlaylistEntity> createPlaylist(PlaylistEntity playlistEntity) {
        UserInfoModel currentUser = MyApplication.getInstance().getCurrentUser();
        if (currentUser == null) {
            return Maybe.empty();
        }
        // The local version is bumped before the request is made, so it rises even if the request
        // later fails.
        currentUser.increaseVer();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUser.getId());
        params.put("song_list_name", playlistEntity.getTitle());
        return mApiService.createPlaylist(params)
                .firstElement()
                .flatMap(baseModel -> {
                    // If the server returns playlist data, a new entity is built from it, keeping
                    // the caller's playlist type. If not, the caller's entity is emitted
                    // unchanged.
                    YYPlaylistInfo resPlaylist = baseModel.getData();
                    if (resPlaylist != null) {
                        return Maybe.just(new PlaylistEntity(resPlaylist, playlistEntity.getPlaylist_type()));
                    } else {
                        return Maybe.just(playlistEntity);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requests the playlist in order by passing random as false.
     */
    public Observable<BaseModel<YYPlaylist>> getPlaylist(String playlistId, int pageCurrent, int page_count) {
        return getPlaylist(playlistId, pageCurrent, page_count, false);
    }

    public Observable<BaseModel<YYPlaylist>> getPlaylist(String playlistId, int pageCurrent, int page_count, boolean random) {
        Map<String, Object> params = new HashMap<>();
        params.put("song_list_id", playlistId);
        params.put("page_no", String.valueOf(pageCurrent));
        params.put("page_count", page_count);
        // The flag is sent as the string "true" or "false".
        params.put("random", random + "");
        return mApiService.getPlaylistVideosResult(params).subscribeOn(Schedulers.io());
    }

    /**
     * Emits the response status parsed as an int. A status that is not numeric makes parseInt
     * throw, which ends the Maybe with an error.
     */
    public Maybe<Integer> deletePlaylist(PlaylistEntity entity) {
        UserInfoModel currentUser = MyApplication.getInstance().getCurrentUser();
        if (currentUser == null) {
            return Maybe.empty();
        }
        currentUser.increaseVer();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUser.getId());
        params.put("song_list_id", entity.getPlaylist_id());
        return mApiService.deletePlaylist(params)
                .map(baseModel -> Integer.parseInt(baseModel.getStatus()))
                .doOnNext(integer -> Log.d(TAG, "删除歌单成功：" + String.valueOf(integer)))
                .firstElement()
                .subscribeOn(Schedulers.io());
    }

    /**
     * With no user, this completes at once, so callers cannot tell a skipped update from a
     * finished one. fromObservable ignores the response body and passes on only completion or
     * error.
     */
    @Override
    public Completable updatePlaylist(PlaylistEntity entity) {
        UserInfoModel currentUser = MyApplication.getInstance().getCurrentUser();
        if (currentUser == null) {
            return Completable.complete();
        }
        currentUser.increaseVer();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUser.getId());
        params.put("song_list_id", entity.getPlaylist_id());
        params.put("name", entity.getTitle());
        return Completable.fromObservable(mApiService.editPlaylist(params))
                .subscribeOn(Schedulers.io());
    }

    /**
     * isAdd picks addSong or deleteSong; both get the same user, playlist and song parameters.
     */
    public Completable addOrDelPlaylistItem(String playlistId, String songId, boolean isAdd) {
        UserInfoModel currentUser = MyApplication.getInstance().getCurrentUser();
        if (currentUser == null) {
            return Completable.complete();
        }
        currentUser.increaseVer();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUser.getId());
        params.put("song_list_id", playlistId);
        params.put("song_id", songId);
        if (isAdd) {
            return Completable.fromObservable(mApiService.addSong(params))
                    .subscribeOn(Schedulers.io());
        } else {
            return Completable.fromObservable(mApiService.deleteSong(params))
                    .subscribeOn(Schedulers.io());
        }

    }

    /**
     * isAdd picks addCollection or cancelCollection for the same user and playlist. With no user,
     * it completes without a request.
     */
    public Completable addToFavoritePlaylists(String playlistId, boolean isAdd) {
        UserInfoModel currentUser = MyApplication.getInstance().getCurrentUser();
        if (currentUser == null) {
            return Completable.complete();
        }
        currentUser.increaseVer();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", currentUser.getId());
        params.put("song_list_id", playlistId);
        if (isAdd) {
            return Completable.fromObservable(mApiService.addCollection(params))
                    .subscribeOn(Schedulers.io());
        } else {
            return Completable.fromObservable(mApiService.cancelCollection(params))
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * Emits the unwrapped AppConfig from the first response. If nothing arrives within 8 seconds,
     * it fails with a TimeoutException.
     */
    public Maybe<AppConfig> getRemoteConfig(String deviceId, int simState) {
        // firstReq is sent as "true" only while the "firstReq" preference is absent. This method
        // reads that key but never writes it.
        String firstReq = PrefsUtils.getString("firstReq", null);
        Map<String, Object> params = new HashMap<>();
        params.put("lang", LanguageUtil.getLanguageCode());
        params.put("timeZone", Localization.getDefaultTz());
        // appVer is a fixed value sent as a string, not read from the installed package.
        params.put("appVer", String.valueOf(302506280));
        params.put("firstReq", firstReq == null ? "true" : "false");
        params.put("simState", String.valueOf(simState));
        params.put("deviceId", deviceId);
        // downloadedCount defaults to 0 when the preference is unset and is sent as a number, not
        // a string.
        long downloadedCount = PrefsUtils.getLong("downloadedCount", 0L);
        params.put("downloadedCount", downloadedCount );
        return mApiService.getRemoteConfig(params)
                .timeout(8, TimeUnit.SECONDS)
                .map(BaseModel::getData)
                .firstElement();
    }


}
