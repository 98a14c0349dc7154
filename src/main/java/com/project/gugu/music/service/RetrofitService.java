/*
 * Declares the app's HTTP API as a Retrofit interface; Retrofit generates the implementation, and
 * each method issues one request when its returned stream is subscribed. Relative paths resolve
 * against the base URL set where the interface is built, while methods with @Url or an absolute
 * path address a full URL instead. Most endpoints reply with a BaseModel wrapper around the
 * payload. The lyric download and no-lyric feedback calls return the raw ResponseBody, and the
 * normal playlist and GeoIp calls map the body directly. Parameters go either as a query map, with
 * each entry becoming a query parameter, or as a prebuilt RequestBody.
 */
package com.project.gugu.music.service;

import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.GeoIpResponseModel;
import com.project.gugu.music.service.entity.MyPlaylistsModel;
import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.service.entity.OtherPlaylistModel;
import com.project.gugu.music.service.entity.RankModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.UserInfoModel;
import com.project.gugu.music.service.entity.VersionEntity;
import com.project.gugu.music.service.entity.YTVideoInfo;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.service.entity.resp.GetPlaylistsResp;
import com.project.gugu.music.service.entity.resp.SearchResp;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Flowable and Observable return types are mixed here, and both need an RxJava call adapter
 * registered on the Retrofit instance. Several POST and DELETE calls, such as editPlaylist and
 * addCollection, send their data as query parameters rather than as a body.
 */
public interface RetrofitService {


    // 获取歌手
    @GET("v2/top_artists")
    Flowable<BaseModel<SingerModel>> getSingerResult(@QueryMap Map<String, String> singerRequiredMap);

    // 获取标签页歌单列表
    @GET("v2/fm_playlists")
    Observable<BaseModel<GetPlaylistsResp>> getTabListResult(@QueryMap Map<String, String> tabListRequiredMap);

    // 修改歌单信息
    @POST("v2/my_playlist/infos")
    Observable<BaseModel<String>> editPlaylist(@QueryMap Map<String, String> addPlaylistMap);


    // 获取视频列表
    @GET("v2/playlists")
    Observable<BaseModel<YYPlaylist>> getPlaylistVideosResult(@QueryMap Map<String, Object> tabListRequiredMap);

    // 搜索MP3
    @GET("v2/mp3/search")
    Observable<BaseModel<SearchResp>> searchMp3(@QueryMap Map<String, Object> searchRequiredMap);


    // 获取MP3
    @GET("v2/mp3")
    Flowable<BaseModel<YYPlaylist>> freeMp3Tracks(@QueryMap Map<String, Object> freeMp3RequiredMap);

    /**
     * Takes a language and a song count as two separate query parameters instead of a map; the int
     * is sent as its decimal text.
     */
    @GET("v2/audio_playlists/genres")
    Flowable<BaseModel<List<YYPlaylist>>> getAudioGenres(@Query("channel_lang") String lang, @Query("song_count") int songCount);


    /**
     * These fixed headers are added to every request of this method: a Content-Type and a
     * Transfer-Encoding on a GET, plus a fixed date value. Login below carries the same set.
     */
    @Headers({"Content-Type:application/json;charset=UTF-8",
            "Transfer-Encoding:chunked",
            "date: Wed, 23 May 2018 02:25:19 GMT"})
    @GET("v2/hot_playlists")
    Flowable<BaseModel<GetPlaylistsResp>> getHotPlaylist(@QueryMap Map<String, Object> listRequiredMap);


    // 登录
    @GET("app/login")
    @Headers({"Content-Type:application/json;charset=UTF-8",
            "Transfer-Encoding:chunked",
            "date: Wed, 23 May 2018 02:25:19 GMT"})
    Observable<BaseModel<UserInfoModel>> login(@QueryMap Map<String, String> logRequiredMap);

    // 获取我的歌单
    @GET("v2/my_playlists")
    Observable<BaseModel<MyPlaylistsModel>> getMinePlaylist(@QueryMap Map<String, String> minePlaylistRequiredMap);


    // 同步歌单
    @POST("v2/my_playlists")
    Observable<BaseModel<String>> syncPlaylists (@Body RequestBody body);


    @GET
    Flowable<NormalPlaylistModel> getNormalPlaylist(@Url String url, @QueryMap Map<String, String> normalPlaylistMap);


    // 获取动态配置
    @GET("YYMusicConfig")
    Observable<BaseModel<AppConfig>> getRemoteConfig(@QueryMap Map<String, Object> configMap);

    // 获取排行榜
    @GET("v2/rank_playlists")
    Observable<BaseModel<RankModel>> getTopCharts(@QueryMap Map<String, String> topMap);

    // 反馈
    @POST("v2/feedback")
    Observable<BaseModel<String>> feedback(@Body RequestBody jsonObject);


    // 其他歌曲列表
    @GET("v2/other_playlists")
    Flowable<BaseModel<OtherPlaylistModel>> getOtherPlaylist(@QueryMap Map<String, Object> normalPlaylistMap);





    // 收藏和取消歌曲
    @POST("v2/collection")
    Observable<BaseModel<String>> addCollection(@QueryMap Map<String, String> collectionMap);


    /**
     * Counterpart of addCollection: it takes the same parameter map but sends it with DELETE
     * instead of POST.
     */
    @DELETE("v2/collection")
    Observable<BaseModel<String>> cancelCollection(@QueryMap Map<String, String> collectionMap);

    // 下载歌词

    @GET
    Observable<ResponseBody> downloadLyricFile(@Url String url);


    // 反馈无歌词

    @POST("https://api.music-service.example/lyric/feedback/{id}")
    Observable<ResponseBody> noLrcFeedback(@Path("id") String id);

    // 上传下载失败

    @POST("v2/dl_statistics")
    Observable<BaseModel<String>> logDLException(@Body RequestBody body);


    // 创建歌单
    @POST("v2/my_playlist")
    Observable<BaseModel<YYPlaylistInfo>> createPlaylist(@QueryMap Map<String, String> findPlaylistMap);

    /**
     * Deletes a playlist using the same query-map style as createPlaylist above.
     */
    @DELETE("v2/my_playlist")
    Observable<BaseModel<String>> deletePlaylist(@QueryMap Map<String, String> findPlaylistMap);


    /**
     * Sends the given serial number as the only query parameter, serialNum.
     */
    @GET("update")
    Observable<BaseModel<VersionEntity>> checkUpdate(@Query("serialNum") int serialNum);


    // 事件统计
    @POST("event_statistics")
    Flowable<BaseModel<String>> eventStatistics(@Body RequestBody body);

    // 广告点击反馈
    @POST("v2/ad_statistics/clicks")
    Observable<BaseModel<AppConfig>> adStatistics(@QueryMap Map<String, Object> adClickMap);

    // GeoIp
    @Headers("User-Agent: java-ipapi-client")
    @GET
    Observable<GeoIpResponseModel> getGeoIp(@Url String url);


    // 歌单加歌
    @POST("v2/my_playlist/song")
    Observable<BaseModel<String>> addSong(@QueryMap Map<String, String> addSongMap);

    // 歌单删歌
    @DELETE("v2/my_playlist/song")
    Observable<BaseModel<String>> deleteSong(@QueryMap Map<String, String> deleteSongMap);

    // 热点关键词
    @GET("v2/keywords")
    Observable<BaseModel<List<String>>> hotKeyWords(@QueryMap Map<String, String> hotKeywordsMap);


    /**
     * As with noLrcFeedback, the absolute URL in the annotation overrides the base URL. Retrofit
     * substitutes videoId for {id}, URL-encoding it by default, and maxSize is sent as the
     * aqFilter query parameter.
     */
    @GET("https://api.music-service.example/video/{id}")
    Observable<BaseModel<YTVideoInfo>> getVideoInfo(@Path("id") String videoId, @Query("aqFilter") int maxSize);


}
