package com.project.gugu.music.service.database.collect.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.project.gugu.music.mvvm.data.model.ListItem;
import com.project.gugu.music.mvvm.data.persistence.DownloadStreamEntity;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.yuyakaido.android.rxmedialoader.entity.Media;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.Date;
import java.util.Objects;

/**
 * A song of a playlist: a row of the `playlist_stream` table (unique per video id and playlist).
 * The same object is the item the player queues and plays: a YouTube video (videoId), a local
 * file (filePath) or a free audio track (downloadUrl, type 3).
 */
public class MusicEntity implements Parcelable, ListItem {

    private long id;

    private Date creationDate;

    private long playlistId;

    private String title;

    private String channelTitle;

    private String videoId;

    private String thumbnailURL;

    private long duration;

    private int index;

    private String filePath;

    private long fileSize;

    private String downloadUrl;

    private int type;

    /** Download state shown by the lists (1 done; 3, 4, 5 in progress); not stored. */
    private int downloadState;

    public MusicEntity() {
    }

    public MusicEntity(StreamInfoItem info, String videoId) {
        this.creationDate = new Date();
        this.title = info.getName();
        this.channelTitle = info.getUploaderName();
        this.videoId = videoId;
        this.thumbnailURL = info.getThumbnailUrl();
        this.duration = info.getDuration();
    }

    /**
     * A copy of the song for the given playlist and index, as a new row (no id) created now.
     */
    public MusicEntity(MusicEntity entity, long playlistId, int index) {
        this.creationDate = new Date();
        this.playlistId = playlistId;
        this.title = entity.title;
        this.channelTitle = entity.channelTitle;
        this.videoId = entity.videoId;
        this.thumbnailURL = entity.thumbnailURL;
        this.duration = entity.duration;
        this.index = index;
        this.filePath = entity.filePath;
        this.fileSize = entity.fileSize;
        this.downloadUrl = entity.downloadUrl;
        this.type = entity.type;
    }

    /**
     * The downloaded file of a download record, for the Downloaded playlist.
     */
    public MusicEntity(DownloadStreamEntity entity, long playlistId) {
        this.creationDate = entity.getCreationDate() != null ? entity.getCreationDate() : new Date();
        this.playlistId = playlistId;
        this.title = entity.getTitle();
        this.channelTitle = entity.getChannelTitle();
        this.videoId = entity.getVideoId();
        this.thumbnailURL = entity.getThumbnailUrl();
        this.duration = entity.getDuration();
        this.filePath = entity.getFilePath();
        this.fileSize = entity.getFileSize();
    }

    /**
     * A song of a playlist of the app's server, at the given index of a local playlist.
     */
    public MusicEntity(YYPlaylist.SongsBean bean, long playlistId, int index) {
        this.creationDate = new Date();
        this.playlistId = playlistId;
        this.title = bean.getTitle();
        this.channelTitle = bean.getArtist();
        this.videoId = bean.getSid();
        this.thumbnailURL = bean.getCoverUrl();
        this.duration = bean.getDuration();
        this.index = index;
        this.downloadUrl = bean.getDownloadUrl();
    }

    /**
     * A file downloaded by an earlier version of the app (its local url is the file path).
     */
    public MusicEntity(DownloadInfoModel model, long fileSize, long playlistId) {
        this.creationDate = model.getCreationAt() != null ? model.getCreationAt() : new Date();
        this.playlistId = playlistId;
        this.title = model.getTitle();
        this.channelTitle = model.getChannelTitle();
        this.videoId = model.getVideoId();
        this.thumbnailURL = model.getThumbnailURL();
        this.duration = model.getDuration();
        this.index = model.getIndex();
        this.filePath = model.getLocalUrl();
        this.fileSize = fileSize;
    }

    /**
     * The song of a server playlist as a playable item (in no local playlist); null for a
     * missing song or one that has neither an id nor an audio url.
     */
    public static MusicEntity fromSongsBean(YYPlaylist.SongsBean bean) {
        if (bean == null || (TextUtils.isEmpty(bean.getSid()) && TextUtils.isEmpty(bean.getDownloadUrl()))) {
            return null;
        }
        return new MusicEntity(bean, 0, 0);
    }

    /**
     * A file of the device's media store; its video id is the media store id, so the file can be
     * deleted through the media store.
     */
    public static MusicEntity fromLocalMedia(Media media) {
        MusicEntity entity = new MusicEntity();
        entity.creationDate = new Date();
        entity.videoId = String.valueOf(media.getId());
        entity.title = media.getTitle();
        entity.channelTitle = media.getArtist();
        entity.filePath = media.getPath();
        entity.duration = media.getDuration();
        entity.fileSize = media.getSize();
        return entity;
    }

    protected MusicEntity(Parcel in) {
        id = in.readLong();
        long date = in.readLong();
        creationDate = date == -1 ? null : new Date(date);
        playlistId = in.readLong();
        title = in.readString();
        channelTitle = in.readString();
        videoId = in.readString();
        thumbnailURL = in.readString();
        duration = in.readLong();
        index = in.readInt();
        filePath = in.readString();
        fileSize = in.readLong();
        downloadUrl = in.readString();
        type = in.readInt();
        downloadState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(creationDate == null ? -1 : creationDate.getTime());
        dest.writeLong(playlistId);
        dest.writeString(title);
        dest.writeString(channelTitle);
        dest.writeString(videoId);
        dest.writeString(thumbnailURL);
        dest.writeLong(duration);
        dest.writeInt(index);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(downloadUrl);
        dest.writeInt(type);
        dest.writeInt(downloadState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };

    @Override
    public ItemType getItemType() {
        return ItemType.ITEM_TYPE_STREAM;
    }

    /**
     * The same song of the same playlist (the table's unique key), whichever row or copy holds it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MusicEntity)) return false;
        MusicEntity that = (MusicEntity) o;
        return playlistId == that.playlistId
                && Objects.equals(videoId, that.videoId)
                && Objects.equals(filePath, that.filePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playlistId, videoId, filePath);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
