/*
 * Holds one playlist as a plain object that the DAO reads and writes column by column, that
 * Android can pass in a Parcel and that Java serialization can store. Constructors build it from
 * raw values, from a server playlist (choosing the type from its source) or as a copy of another
 * playlist. Each of them leaves id at 0, which marks a playlist not yet stored, so an upsert first
 * looks for a row with the same title, user and type.
 */
package com.project.gugu.music.service.database.collect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.project.gugu.music.service.entity.YYPlaylistInfo;

import java.io.Serializable;
import java.util.Date;

/**
 * A playlist: a row of the `created_playlist` table, unique per title, user and type.
 * Types: "0" the user's own (online) playlists, "1" audio playlists of the app's server,
 * "2"/"3" collected playlists (source 1/0 of the server), "4" play history, "5" local playlists,
 * "6" downloaded songs. playlist_id is the id of the playlist on the server or on YouTube.
 */
public class PlaylistEntity implements Parcelable, Serializable {

    /**
     * Version number for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row id; 0 means not stored yet, and the insert then gets a new id from SQLite.
     */
    private long id;

    private Date creationDate;

    private String title;

    private String thumbnailURL;

    private String uploader;

    private String describe;

    private long stream_count;

    private String playlist_id;

    private String user_id;

    /**
     * Kept as text and compared with string equality by the queries and by isAudio, so a null type
     * matches no type.
     */
    private String playlist_type;

    /**
     * Position within the lists, stored in the join_index column.
     */
    private int index;

    public PlaylistEntity() {
    }

    /**
     * Leaves id and index at 0 and user_id null, and lookups bound with a null user match no row.
     */
    public PlaylistEntity(Date creationDate, String title, String thumbnailUrl, String uploaderName,
                          String description, long streamCount, String containerPlaylistId, String type) {
        this.creationDate = creationDate;
        this.title = title;
        this.thumbnailURL = thumbnailUrl;
        this.uploader = uploaderName;
        this.describe = description;
        this.stream_count = streamCount;
        this.playlist_id = containerPlaylistId;
        this.playlist_type = type;
    }

    /**
     * A playlist of the app's server; it belongs to its owner.
     */
    public PlaylistEntity(YYPlaylistInfo info, String type) {
        // A createTime of 0 or less counts as missing and is replaced by the current time; the
        // owner fills both uploader and user_id.
        this(info.getCreateTime() > 0 ? new Date(info.getCreateTime()) : new Date(), info.getName(),
                info.getCoverUrl(), info.getOwner(), info.getDescription(), info.getSongNum(), info.getId(), type);
        this.user_id = info.getOwner();
    }

    /**
     * A playlist of the app's server as a collected playlist: source 1 gives type "2", any
     * other source type "3".
     */
    public PlaylistEntity(YYPlaylistInfo info) {
        // For example, source 1 gives type "2", while source 0 or 5 gives "3".
        this(info, info.getSource() == 1 ? "2" : "3");
    }

    /**
     * A copy as a new row (no id).
     */
    public PlaylistEntity(PlaylistEntity playlist) {
        // Copies every field but id, which stays 0; upserting the copy with the same title, user
        // and type updates the original row instead of adding another.
        this.creationDate = playlist.creationDate;
        this.title = playlist.title;
        this.thumbnailURL = playlist.thumbnailURL;
        this.uploader = playlist.uploader;
        this.describe = playlist.describe;
        this.stream_count = playlist.stream_count;
        this.playlist_id = playlist.playlist_id;
        this.user_id = playlist.user_id;
        this.playlist_type = playlist.playlist_type;
        this.index = playlist.index;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, turning -1 back into a null
     * creationDate.
     */
    protected PlaylistEntity(Parcel in) {
        id = in.readLong();
        long date = in.readLong();
        creationDate = date == -1 ? null : new Date(date);
        title = in.readString();
        thumbnailURL = in.readString();
        uploader = in.readString();
        describe = in.readString();
        stream_count = in.readLong();
        playlist_id = in.readString();
        user_id = in.readString();
        playlist_type = in.readString();
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // A null date is written as -1, so a Date of exactly -1 ms would come back as null.
        dest.writeLong(creationDate == null ? -1 : creationDate.getTime());
        dest.writeString(title);
        dest.writeString(thumbnailURL);
        dest.writeString(uploader);
        dest.writeString(describe);
        dest.writeLong(stream_count);
        dest.writeString(playlist_id);
        dest.writeString(user_id);
        dest.writeString(playlist_type);
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaylistEntity> CREATOR = new Creator<PlaylistEntity>() {
        @Override
        public PlaylistEntity createFromParcel(Parcel in) {
            return new PlaylistEntity(in);
        }

        @Override
        public PlaylistEntity[] newArray(int size) {
            return new PlaylistEntity[size];
        }
    };

    /**
     * An audio playlist of the app's server (type "1").
     */
    public boolean isAudio() {
        // Calling equals on the literal returns false instead of throwing when the type is null.
        return "1".equals(playlist_type);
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getStream_count() {
        return stream_count;
    }

    public void setStream_count(long stream_count) {
        this.stream_count = stream_count;
    }

    public String getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPlaylist_type() {
        return playlist_type;
    }

    public void setPlaylist_type(String playlist_type) {
        this.playlist_type = playlist_type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
