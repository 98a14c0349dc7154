package com.project.gugu.music.ui.interfaces;

import com.project.gugu.music.service.database.collect.model.MusicEntity;

/**
 * Told by WindowPlayerService (see addListener/removeListener there) what the player is doing:
 * the player state (-1 idle, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued), the position
 * every half second while playing, and the item that is now playing.
 */
public interface OnVideoStateListener {
    void onVideoState(int state);

    void onProgressUpdate(long currentTimeMills, long totalTimeMills);

    void onVideoInfo(MusicEntity data);
}
