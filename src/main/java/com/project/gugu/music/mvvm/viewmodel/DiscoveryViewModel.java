/*
 * Supplies the discovery screen with a carousel and three featured playlists, held together in one
 * OtherPlaylistModel, plus a series of sections fetched one per call. loadOtherPlaylist emits a
 * cached or built-in model first and then the repository's model. Each emitted model is stored in
 * otherPlaylistModel, so the hot, latest and weekly getters and getCarouselItemAt read whichever
 * arrived last. loadNextSectionData uses nextSection as a cursor that only a successful fetch
 * advances, so callers must wait for one section before asking for the next. Load state goes out
 * through the inherited layoutStatus and the two event LiveData fields.
 */
package com.project.gugu.music.mvvm.viewmodel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.data.model.LayoutStatus;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.DiscoverySection;
import com.project.gugu.music.service.entity.OtherPlaylistModel;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.utils.PrefsUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class DiscoveryViewModel extends BaseViewModel {

    /**
     * Each posted Event wraps a fresh Object, so observers get a new value on every
     * notifyDataSetChanged call even though the payload carries nothing.
     */
    protected final MediatorLiveData<Event<Object>> mNotifyDataSetChangedEvent = new MediatorLiveData<>();

    /**
     * The value is "true" when there's no more data to be loaded.
     */
    private final MutableLiveData<Event<Boolean>> mNoMoreDataEvent = new MutableLiveData<>();

    protected List<DiscoverySection> items = new ArrayList<>();
    private OtherPlaylistModel otherPlaylistModel;
    private int pageCurrent = 0;
    /**
     * A value of 1 means more pages remain; fetchDataSubscriber reports no more data for any other
     * value.
     */
    private int mHasMore = 1;
    /**
     * Index of the next section to load: 0 is playlists, 1 is singers and 2 is charts. At 3 or
     * above, loadNextSectionData returns an empty stream.
     */
    private int nextSection = 0;

    public DiscoveryViewModel(@NonNull Application application, MyMusicRepository repository) {
        super(application, repository);
    }

    /**
     * Runs only at subscription time, through defer. A cached JSON copy under the preload key is
     * used if it parses to a model with at least one slide. Otherwise a fixed model is built with
     * five slides and three playlist headers.
     */
    public Maybe<OtherPlaylistModel> preLoadData() {
        return Maybe.defer(() -> {

            Gson gson = new Gson();
            Type type = new TypeToken<OtherPlaylistModel>() {
            }.getType();

            String json = PrefsUtils.getString("preload_data_discovery", null);

            if (json != null) {
                OtherPlaylistModel cached = gson.fromJson(json, type);
                if (cached != null && !cached.getSlideshowVOs().isEmpty()) {
                    return Maybe.just(cached);
                }
            }

            OtherPlaylistModel otherPlaylistModel = new OtherPlaylistModel();

            String[] titles = new String[]{
                    "乃木坂46 『ジコチューで行こう！』",
                    "back number -「大不正解」Music Video (映画『銀魂2 掟は破るためにこそある』主題歌)",
                    "DA PUMP / U.S.A.",
                    "星野源 - アイデア【Music Video】/ Gen Hoshino - IDEA",
                    "Nissy(西島隆弘) / 「トリコ」Music Video"};

            String[] coverUrls = new String[]{
                    "https://i.ytimg.com/vi/7eoiyP4kaAQ/hqdefault.jpg",
                    "https://i.ytimg.com/vi/vwKo-Uj2fT4/hqdefault.jpg",
                    "https://i.ytimg.com/vi/sr--GVIoluU/hqdefault.jpg",
                    "https://i.ytimg.com/vi/RlUb2F-zLxw/hqdefault.jpg",
                    "https://i.ytimg.com/vi/w1yr9fMa-jE/hqdefault.jpg"};

            String[] videoIds = new String[]{
                    "7eoiyP4kaAQ",
                    "vwKo-Uj2fT4",
                    "sr--GVIoluU",
                    "RlUb2F-zLxw",
                    "w1yr9fMa-jE"};
            List<OtherPlaylistModel.SlideShowVO> slideList = new ArrayList<>();
            // The three arrays are parallel: index i of titles, covers and video ids together
            // describe one slide, so all three must hold five entries.
            for (int i = 0; i < 5; i++) {
                slideList.add(new OtherPlaylistModel.SlideShowVO(0, coverUrls[i], titles[i], videoIds[i]));
            }
            otherPlaylistModel.setSlideshowVOs(slideList);

            YYPlaylistInfo hotPlaylist = new YYPlaylistInfo("熱門歌曲", "ddf8d0cda73941fa911614c8b3821a1bzh_tw",
                    "https://i.kfs.io/album/global/49685758,0v1/fit/500x500.jpg", 46L, 0);

            YYPlaylistInfo newSongList = new YYPlaylistInfo("最新歌曲", "b3e67f606ec84a9c976da8adc6065c29zh_tw",
                    "https://i.kfs.io/album/global/50335106,1v1/fit/500x500.jpg", 43L, 0);

            YYPlaylistInfo weekTopList = new YYPlaylistInfo("本週TOP20", "23d1451f98624867811fb00227013115zh_tw",
                    "https://i.kfs.io/album/global/47536865,0v1/fit/500x500.jpg", 20L, 0);

            otherPlaylistModel.setHotSongList(hotPlaylist);
            otherPlaylistModel.setNewSongList(newSongList);
            otherPlaylistModel.setWeekTopList(weekTopList);

            return Maybe.just(otherPlaylistModel);
        });
    }

    /**
     * Writes the online model under the same key that preLoadData reads, so the next launch can
     * show it before the network answers.
     */
    private void cachePreLoadData(OtherPlaylistModel otherPlaylistModel) {
        String json = new Gson().toJson(otherPlaylistModel);
        PrefsUtils.putString("preload_data_discovery", json);
    }


    /**
     * Emits up to two slide lists: the preloaded one first, then the slides of the first non-null
     * online model, which is also cached. subscribeOn(io) moves the prefs read and JSON parsing
     * off the caller's thread as well.
     */
    public Flowable<List<OtherPlaylistModel.SlideShowVO>> loadOtherPlaylist() {

        Maybe<OtherPlaylistModel> onlineMaybe = mDataRepository.getOtherPlaylists()
                .filter(it -> it != null)
                .firstElement()
                .doOnSuccess(it -> cachePreLoadData(it));
        // concat subscribes to the online source only after the preloaded Maybe completes, so
        // preloaded slides always come first. If preLoadData errors, the online source is never
        // subscribed.
        return Maybe.concat(preLoadData(), onlineMaybe)
                .doOnNext(it -> otherPlaylistModel = it)
                .map(OtherPlaylistModel::getSlideshowVOs)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The cursor advances inside map, that is only when a response arrives. After an error or
     * timeout nextSection stays put, so the next call retries the same section, and a second call
     * made before the first emits fetches the same section again. Each result is a header item (a
     * title and an index) followed by one content item.
     */
    public Flowable<List<DiscoverySection>> loadNextSectionData(Context context) {

        if (nextSection == 0) {
            return mDataRepository.getPlaylists(0, 6)
                    .timeout(10, TimeUnit.SECONDS)
                    .doOnSubscribe(subscription -> Log.e(TAG, "doOnSubscribe"))
                    .doOnError(throwable -> {
                        // Only this first section reports errors to layoutStatus; failures in the
                        // singer or chart sections reach the subscriber alone.
                        layoutStatus.postValue(LayoutStatus.STATUS_ERROR);
                        Log.e(TAG, "doOnError:" + throwable.getMessage());
                    })
                    .doOnCancel(() -> Log.e(TAG, "doOnCancel:"))
                    .map(resp -> {
                        nextSection++;
                        layoutStatus.postValue(LayoutStatus.STATUS_SUCCESS);
                        List<YYPlaylistInfo> song_lists = resp.getSong_lists();
                        // Shuffles the response list in place, so the order of the six entries
                        // changes on each load.
                        Collections.shuffle(song_lists);
                        return Arrays.asList(new DiscoverySection(true, context.getString(R.string.hot_playlist), 0),
                                new DiscoverySection(1, song_lists));
                    }).subscribeOn(Schedulers.io());
        } else if (nextSection == 1) {
            return mDataRepository.getSingers(0, 6).timeout(10, TimeUnit.SECONDS)
                    .map(resp -> {
                        nextSection++;
                        List<SingerModel.ArtistsBean> artists = resp.getArtists();
                        Collections.shuffle(artists);
                        return Arrays.asList(new DiscoverySection(true, context.getString(R.string.singer_more), 1),
                                new DiscoverySection(2, null, artists, null, null));
                    }).subscribeOn(Schedulers.io());
        } else if (nextSection == 2) {
            // getTopCharts is converted with toFlowable(LATEST) so that all three branches return
            // a Flowable; only five charts are requested.
            return mDataRepository.getTopCharts(0, 5).timeout(10, TimeUnit.SECONDS)
                    .map(resp -> {
                        nextSection++;
                        List<YYPlaylist> songListVos = resp.getSongListVos();
                        Collections.shuffle(songListVos);
                        return Arrays.asList(new DiscoverySection(true, context.getString(R.string.discovery_rank), 2),
                                DiscoverySection.fromCharts(songListVos));
                    }).toFlowable(BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
        }

        // Past the last section the empty Flowable completes at once, which callers can treat as
        // the end of discovery data.
        return Flowable.empty();
    }

    /**
     * The subscriber requests a single item and never requests more, so it handles at most one
     * list per subscription. Each list increments pageCurrent, posts the no-more-data flag derived
     * from mHasMore and marks the layout successful; an error marks it failed.
     */
    public Subscriber<List<Object>> fetchDataSubscriber() {
        return new Subscriber<List<Object>>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(1);
            }

            @Override
            public void onNext(List<Object> objects) {

                pageCurrent++;
                if (mHasMore == 1) {

                    mNoMoreDataEvent.postValue(new Event<>(false));

                } else {

                    mNoMoreDataEvent.postValue(new Event<>(true));
                }

                // Unlike the postValue calls above, setValue throws off the main thread, so the
                // source must deliver to this subscriber on the main thread.
                layoutStatus.setValue(LayoutStatus.STATUS_SUCCESS);
            }

            @Override
            public void onError(Throwable t) {

                t.printStackTrace();

                layoutStatus.setValue(LayoutStatus.STATUS_ERROR);
            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Each of the three playlist getters wraps a header from the last stored model in a new
     * PlaylistEntity. They return null until loadOtherPlaylist has emitted, or when that header is
     * absent.
     */
    @Nullable
    public PlaylistEntity getHotPlaylist() {
        if (otherPlaylistModel == null) return null;
        if (otherPlaylistModel.getHotSongList() == null) return null;

        return new PlaylistEntity(otherPlaylistModel.getHotSongList());
    }

    @Nullable
    public PlaylistEntity getLatestPlaylist() {
        if (otherPlaylistModel == null) return null;
        if (otherPlaylistModel.getNewSongList() == null) return null;

        return new PlaylistEntity(otherPlaylistModel.getNewSongList());
    }

    @Nullable
    public PlaylistEntity getWeekTopList() {
        if (otherPlaylistModel == null) return null;
        if (otherPlaylistModel.getWeekTopList() == null) return null;

        return new PlaylistEntity(otherPlaylistModel.getWeekTopList());
    }

    @Nullable
    public OtherPlaylistModel getOtherPlaylistModel() {
        return otherPlaylistModel;
    }

    /**
     * Returns null instead of throwing when no model is loaded, when there are no slides, or when
     * position is at or past the end. A negative position is not checked and reaches get.
     */
    @Nullable
    public OtherPlaylistModel.SlideShowVO getCarouselItemAt(int position) {
        if (otherPlaylistModel == null) return null;
        if (otherPlaylistModel.getSlideshowVOs() == null) return null;
        if (position >= otherPlaylistModel.getSlideshowVOs().size()) return null;
        return otherPlaylistModel.getSlideshowVOs().get(position);
    }

    public MutableLiveData<Event<Boolean>> getNoMoreDataEvent() {
        return mNoMoreDataEvent;
    }

    public MutableLiveData<Event<Object>> getNotifyDataSetChangedEvent() {
        return mNotifyDataSetChangedEvent;
    }

    /**
     * postValue allows calls from any thread; several calls made before the main thread runs may
     * arrive as one event.
     */
    public void notifyDataSetChanged() {
        mNotifyDataSetChangedEvent.postValue(new Event<Object>(new Object()));
    }

    public int getNextSection() {
        return nextSection;
    }

    /**
     * Setting 0 restarts loadNextSectionData from the playlist section; 3 or more makes it return
     * an empty Flowable.
     */
    public void setNextSection(int nextSection) {
        this.nextSection = nextSection;
    }
}
