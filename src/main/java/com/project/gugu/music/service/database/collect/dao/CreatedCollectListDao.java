package com.project.gugu.music.service.database.collect.dao;

import androidx.lifecycle.LiveData;

import com.project.gugu.music.service.database.BasicDao;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DAO of the `created_playlist` table. Lists are in the user's order (join_index). A playlist
 * is unique per title, user and type.
 */
public abstract class CreatedCollectListDao implements BasicDao<PlaylistEntity> {

    public abstract LiveData<PlaylistEntity> getPlaylist(final long playlistId);

    /** Runs on the calling thread; null when there is no such playlist. */
    public abstract PlaylistEntity getPlaylistSync(final long playlistId);

    public abstract LiveData<PlaylistEntity> getPlaylist(final String title, final String userId, final String type);

    public abstract LiveData<List<PlaylistEntity>> getPlaylists(final String type);

    /** The user's own playlists (type "0"). */
    public abstract LiveData<List<PlaylistEntity>> getOnlinePlaylists(final String userId);

    /** The user's own playlists (type "0") but the favourites. */
    public abstract LiveData<List<PlaylistEntity>> getOnlinePlaylistsExceptFav(final String userId);

    /** The playlists the user collected (types "2" and "3"). */
    public abstract LiveData<List<PlaylistEntity>> getCollectPlaylists(final String userId);

    public abstract LiveData<List<PlaylistEntity>> getPlaylists(final String type, final String userId);

    public abstract LiveData<List<PlaylistEntity>> getPlaylists(final String title, final String userId, final String type);

    public abstract Flowable<List<PlaylistEntity>> rx_getPlaylists(final String title, final String userId, final String type);

    public abstract Flowable<List<PlaylistEntity>> rx_getPlaylist(final long playlistId);

    /** The id of the playlist with this title, user and type; 0 when there is none. */
    public abstract long getIdOfPlaylist(final String title, final String userId, final String type);

    public abstract Flowable<List<PlaylistEntity>> getAllByUserId(final String userId);

    /**
     * Inserts the playlist or, when it is already there (by id, or else by title, user and
     * type), updates that row in place, so that its songs stay. Returns the playlist's id.
     */
    @Override
    public long upsert(PlaylistEntity playlist) {
        long id = playlist.getId();
        if (id == 0) {
            id = getIdOfPlaylist(playlist.getTitle(), playlist.getUser_id(), playlist.getPlaylist_type());
        }
        if (id > 0) {
            playlist.setId(id);
            if (update(playlist) > 0) {
                return id;
            }
        }
        return insert(playlist);
    }

    @Override
    public List<Long> upsertAll(Collection<PlaylistEntity> playlists) {
        final List<Long> ids = new ArrayList<>(playlists.size());
        for (PlaylistEntity playlist : playlists) {
            ids.add(upsert(playlist));
        }
        return ids;
    }
}
