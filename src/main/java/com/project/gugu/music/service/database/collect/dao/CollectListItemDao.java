package com.project.gugu.music.service.database.collect.dao;

import androidx.lifecycle.LiveData;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.collect.model.MusicEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * DAO of the `playlist_stream` table, the songs of the playlists. Lists of a playlist are in
 * its order: by index, then the latest added first. Upsert replaces the row of the same song in
 * the same playlist.
 */
public interface CollectListItemDao extends BasicDao<MusicEntity> {

    LiveData<List<MusicEntity>> getPlaylistItems(final long playlistId);

    /** The songs of the playlist whose title contains the query. */
    LiveData<List<MusicEntity>> getSimilarEntries(final long playlistId, final String query);

    /** The song of the playlist with this video id, or null; runs on the calling thread. */
    MusicEntity rx_getItem(final long playlistId, final String videoId);

    Flowable<List<MusicEntity>> rx_getPlaylistItems(final long playlistId);

    Flowable<List<MusicEntity>> getAllById(final long playlistId);

    /** Inserts the song unless the playlist already has it; returns its row id, or -1. */
    Long insertInternal(final MusicEntity entity);

    int deleteItem(final long playlistId, final String videoId);

    Flowable<Integer> getItemCount(final long playlistId);

    /** The song added to the playlist longest ago, or null. */
    MusicEntity getLastItem(final long playlistId);
}
