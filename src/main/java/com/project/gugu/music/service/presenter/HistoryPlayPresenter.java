/*
 * Keeps a play history playlist and reports play events. addHistory looks up the history playlist
 * through the local data source. It then either refreshes the date on an existing item or inserts
 * a new one, and after an insert it either trims the list or stores the new count. That work runs
 * on the io scheduler, with its own CompositeDisposable that is disposed on success or error.
 * logPlayEvent is called right after the chain is started, so the event is sent whether or not the
 * history write succeeds.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;
import android.util.Log;

import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.source.local.MyMusicLocalDataSource;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.database.collect.dao.CollectListItemDao;
import com.project.gugu.music.service.database.collect.dao.CreatedCollectListDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AppConfig;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HistoryPlayPresenter {

    private final String TAG = getClass().getSimpleName();

    /* 历史播放 */
    MyMusicLocalDataSource dataSource;
    CollectListItemDao mStreamDao;
    CreatedCollectListDao mPlaylistDao;

    public HistoryPlayPresenter(Context mContext) {
        dataSource = Injection.provideLocalDataSource(mContext.getApplicationContext());
        mStreamDao = dataSource.getStreamDao();
        mPlaylistDao = dataSource.getPlaylistDao();
    }

    public void addHistory(final MusicEntity model) {
        final CompositeDisposable disposable = new CompositeDisposable();
        // Only the first emission of the playlist query is taken. If no playlist matches, the
        // chain completes empty and nothing is written.
        disposable.add(
                dataSource.rx_getPlaylists("my_history_playlist", "tryout", "4").firstElement()
                        .flatMap(playlistEntities -> {
                            if (playlistEntities.isEmpty()) {
                                return Maybe.empty();
                            } else {
                                return Maybe.just(playlistEntities.get(0));
                            }
                        })
                        .flatMap(playlist -> {
                            long playlistId = playlist.getId();
                            MusicEntity entity = dataSource.rx_getItem(playlistId, model.getVideoId());
                            // A song that is already in the history is not inserted again; only
                            // its creation date is set to now and the row is updated.
                            if (entity != null) {
                                entity.setCreationDate(new Date());
                                return Maybe.fromCallable(() -> mStreamDao.update(entity));
                            } else {
                                final MusicEntity finalEntity = new MusicEntity(model, playlist.getId(), 0);
                                return Maybe.fromCallable(() -> mStreamDao.insert(finalEntity))
                                        .flatMap(aLong -> mStreamDao.getItemCount(playlistId).firstElement())
                                        .map(integer -> {
                                            Log.d(TAG, "insert item successfully:" + finalEntity.getId() + ", count: " + integer);
                                            // Above 100 items the row returned by getLastItem is
                                            // deleted. For example, the 101st insert brings the
                                            // count to 101, so one row is removed and 100 remain.
                                            // The playlist's stream_count is not updated on this
                                            // branch.
                                            if (integer > 100) {
                                                MusicEntity lastItem = mStreamDao.getLastItem(playlistId);
                                                return mStreamDao.delete(lastItem);
                                            } else {
                                                // At 100 items or fewer, the new count is written to
                                                // the playlist row.
                                                playlist.setStream_count(integer);
                                                return mPlaylistDao.update(playlist);
                                            }
                                        });
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> disposable.dispose(), throwable -> disposable.dispose())
        );

        logPlayEvent(model.getVideoId());
    }

    /**
     * Sends an "event_play" event carrying the videoId, but only when the statistics flag allows
     * it; otherwise it returns at once.
     */
    public void logPlayEvent(String videoId){
        // bit 2 of the statistics flags enables play events
        boolean enable= (AppConfig.getInstance().getEvent_statistics() & 2) != 0;
        if (!enable)
            return;

        Map<String, Object> params = new HashMap<>();
        params.put("videoId", videoId);
       // Only the first result is used, the success result is ignored, and failures are only
       // printed.
       MyApplication.getRepository().getRemoteDataSource().logEvent("event_play", params).firstOrError()
                .observeOn(AndroidSchedulers.mainThread())
               .subscribe(baseModel -> {
               }, throwable -> {
                   throwable.printStackTrace();
               });
    }

}
