/*
 * Holds one playlist's display data: cover URL, description, id, name, owner, counts, permission,
 * source and creation time, all readable and writable through plain getters and setters. It can be
 * built from explicit values in two ways, or from a stored PlaylistEntity, where the entity's
 * string playlist type is turned into the numeric source. The object keeps no link to the entity
 * after construction.
 */
package com.project.gugu.music.service.entity;

import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

/**
 * Object class for every playlist
 *
 */

public class YYPlaylistInfo {
    /** The coverUrl to download the album art. */
    private String coverUrl;
    /** The description. */
    private String description;
    /** The playlist's Id */
    private String id;
    /** The name of the playlist. */
    private String name;
    /** The owner of the playlist. */
    private String owner;
    /** The play count of the playlist. */
    private long playedCount;
    /** The number of songs in playlist */
    private long songNum;
    /** Current user playlist permission */
    private int permission;
    /** The playlist source. */
    private int source;
    /**
     * Creation time as a long; the entity constructor fills it from getCreationDate().getTime(),
     * and the short constructor leaves it 0.
     */
    private long createTime;

    public YYPlaylistInfo(String coverUrl, String description, String id, String name, String owner, long playedCount, long songNum, int permission, int source, long createTime) {
        this.coverUrl = coverUrl;
        this.description = description;
        this.id = id;
        this.name = name;
        this.owner = owner;
        this.playedCount = playedCount;
        this.songNum = songNum;
        this.permission = permission;
        this.source = source;
        this.createTime = createTime;
    }

    /**
     * Short form whose arguments run name, id, coverUrl, unlike the field order; description and
     * owner stay null, and playedCount, permission and createTime stay 0.
     */
    public YYPlaylistInfo(String name, String id, String coverUrl, long songNum, int source) {
        this.coverUrl = coverUrl;
        this.id = id;
        this.name = name;
        this.songNum = songNum;
        this.source = source;
    }

    /**
     * Copies entity fields; playedCount and permission stay 0. A null creation date or playlist
     * type throws NullPointerException, since both are dereferenced with no check.
     */
    public YYPlaylistInfo(PlaylistEntity entity){
        this.coverUrl = entity.getThumbnailURL();
        this.description = entity.getDescribe();
        this.id = entity.getPlaylist_id();
        this.name = entity.getTitle();
        this.owner = entity.getUser_id();
        this.songNum = entity.getStream_count();
        this.createTime=entity.getCreationDate().getTime();
        // Type "2" gives source 1 and type "3" gives source 0; any other type skips both branches
        // and leaves source at its default 0, so "3" and unknown types look the same.
        if (entity.getPlaylist_type().equals("2")) {
            this.source=1;
        }else if (entity.getPlaylist_type().equals("3")){
            this.source=0;
        }
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(long playedCount) {
        this.playedCount = playedCount;
    }

    public long getSongNum() {
        return songNum;
    }

    /**
     * Writes songNum, the value getSongNum returns.
     */
    public void setSongNume(long songNume) {
        this.songNum = songNume;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
