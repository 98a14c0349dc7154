/*
 * Loads the downloadable formats of one song for a download dialog. fetchData stores the song,
 * marks loading and resolves its stream info on the IO scheduler. onExtractionComplete turns
 * qualifying audio and muxed video streams into DownloadInfoModel rows and publishes them through
 * listItems. For each row, getFileSize then fetches the content length in the background and fires
 * an item-changed event with that row's position, so observers can refresh it once its size is
 * known. A failed extraction clears the list and may be reported to the server.
 */
package com.project.gugu.music.mvvm.viewmodel.dialog;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.download.DownloaderImpl;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.utils.ExtractorHelper;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class DownloadDialogViewModel extends BaseDialogViewModel {

    /**
     * Dialog title. The constructor sets it to an empty string, and it becomes the song title once
     * extraction finishes, even when the stream info is null.
     */
    private final MutableLiveData<String> mTitle = new MutableLiveData<>();

    /**
     * True from the start of fetchData until extraction either succeeds or fails.
     */
    private final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    /**
     * Holds the list position of a row whose size text was just filled in, wrapped in an Event.
     */
    private final MutableLiveData<Event<Integer>> mItemChangedEvent = new MutableLiveData<>();

    /**
     * Null after a failed or empty extraction; otherwise the rows built by onExtractionComplete,
     * whose size fields getFileSize fills in later.
     */
    private MediatorLiveData<List<DownloadInfoModel>> listItems = new MediatorLiveData<>();

    /**
     * The song passed to the latest fetchData. Its id, title, thumbnail and channel are set on
     * every row built from the extraction.
     */
    private MusicEntity stream;

    public DownloadDialogViewModel(Application application, MyMusicRepository repository) {
        super(application, repository);

        mTitle.setValue("");
    }

    public void fetchData(MusicEntity listItem) {
        this.stream = listItem;
        isLoading.setValue(true);

        // Extraction runs on the IO scheduler and its results arrive on the main thread, which
        // makes the setValue calls below legal. AutoDispose binds the subscription to this view
        // model's scope.
        ExtractorHelper.getStreamInfo(0, "http://youtube.com/watch?v=" + stream.getVideoId(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(streamInfo -> {
                    isLoading.setValue(false);
                    onExtractionComplete(streamInfo);
                }, throwable -> {
                    isLoading.setValue(false);
                    // A failure publishes null rather than an empty list, then reports the error
                    // for this video id.
                    listItems.setValue(null);
                    postException(stream.getVideoId(), throwable);
                });
    }

    public void postException(String videoId, Throwable throwable) {

        // Reporting is switched on by a flag in the app config; when the flag is off, nothing is
        // sent.
        if (!AppConfig.getInstance().isLogDLErrorEnabled()) {
            return;
        }

        String msg = throwable.getMessage();

        // Only the first response is taken. Success just logs in debug builds and errors are
        // printed, so a failed report never reaches the UI.
        getDataRepo().getRemoteDataSource().postDLException(videoId, msg)
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(baseModel -> {
                    if (DEBUG) {
                        Log.e(TAG, "反馈下载失败");
                    }
                }, Throwable::printStackTrace);

    }

    public LiveData<List<DownloadInfoModel>> getItems() {
        return listItems;
    }

    public MutableLiveData<Boolean> isLoading() {
        return isLoading;
    }

    public LiveData<Event<Integer>> getItemChangedEvent() {
        return mItemChangedEvent;
    }

    public void notifyItemChanged(int pos) {
        mItemChangedEvent.setValue(new Event<>(pos));
    }

    /**
     * Audio rows are built first and video rows after them, so that order fixes each row's
     * position.
     */
    private void onExtractionComplete(StreamInfo info) {

        // Set before the null check, so the title shows even when no formats are available.
        mTitle.setValue(stream.getTitle());

        if (info == null) {
            listItems.setValue(null);
            return;
        }

        List<AudioStream> audioStreamList = info.getAudioStreams();
        List<VideoStream> videoStreamList = info.getVideoStreams();

        List<DownloadInfoModel> resultList = new ArrayList<>();

        for (AudioStream stream : audioStreamList) {
            MediaFormat format = stream.getFormat();

            if (format == MediaFormat.M4A) {

                // Only M4A audio with an average bitrate of at least 128 is offered. For example,
                // a 48 stream is skipped and a 128 stream becomes a row labelled "128k".
                if (stream.getAverageBitrate() < 128) {
                    continue;
                }

                String resolution = stream.getAverageBitrate() + "k";
                DownloadInfoModel downloadInfoModel = new DownloadInfoModel();
                downloadInfoModel.setFormat(format.getSuffix());
                downloadInfoModel.setResolution(resolution);
                downloadInfoModel.setStreamUrl(stream.getContent());
                downloadInfoModel.setThumbnailURL(this.stream.getThumbnailURL());
                downloadInfoModel.setVideoId(this.stream.getVideoId());
                downloadInfoModel.setTitle(this.stream.getTitle());

                downloadInfoModel.setChannelTitle(this.stream.getChannelTitle());

                resultList.add(downloadInfoModel);
                // The size lookup starts before listItems is published, but its result is
                // delivered through the main-thread scheduler after this method returns. The event
                // therefore arrives after the list is set.
                getFileSize(downloadInfoModel, resultList.indexOf(downloadInfoModel));

            }
        }

        for (VideoStream stream : videoStreamList) {

            // Only streams that carry both video and audio are used, and of those only MPEG-4. The
            // resolution label is taken from the stream as it is.
            if (!stream.isVideoOnly()) {

                MediaFormat format = stream.getFormat();

                if (format == MediaFormat.MPEG_4) {
                    DownloadInfoModel downloadInfoModel = new DownloadInfoModel();
                    downloadInfoModel.setFormat(format.getSuffix());
                    downloadInfoModel.setResolution(stream.resolution);
                    downloadInfoModel.setStreamUrl(stream.getContent());
                    downloadInfoModel.setThumbnailURL(this.stream.getThumbnailURL());
                    downloadInfoModel.setVideoId(this.stream.getVideoId());
                    downloadInfoModel.setTitle(this.stream.getTitle());

                    downloadInfoModel.setChannelTitle(this.stream.getChannelTitle());

                    resultList.add(downloadInfoModel);
                    getFileSize(downloadInfoModel, resultList.indexOf(downloadInfoModel));

                }
            }
        }

        listItems.setValue(resultList);
    }

    private void getFileSize(final DownloadInfoModel downloadInfoModel, final int pos) {
        // Fetches the content length over the network on the IO scheduler and formats it in
        // megabytes. For 5,242,880 bytes, 5242880 / 1024 / 1024 = 5.0, shown as "5.00MB". Any
        // error is turned into the position itself, so the item-changed event still fires and the
        // row stays without a size.
        Maybe.fromCallable(() -> {
            long size = DownloaderImpl.getInstance().getContentLength(downloadInfoModel.getStreamUrl());
            String s = new DecimalFormat("0.00MB").format(size / 1024.f / 1024.f);
            downloadInfoModel.setSize(s);
            return pos;
        })
                .onErrorReturn(throwable -> pos).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this))
                .subscribe(this::notifyItemChanged, Throwable::printStackTrace);
    }

}
