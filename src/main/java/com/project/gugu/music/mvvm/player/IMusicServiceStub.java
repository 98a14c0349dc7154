/*
 * Each IMusicService call is passed on to the one WindowPlayerService held from construction, and
 * nearly every method does no work of its own. Some methods are renamed on the way: playMusic goes
 * to play, playPause to playOrPause, getSongName and getSongArtist to getVideoTitle and
 * getChannelTitle. isPause is worked out here from the player state. AudioSessionId returns a
 * constant and never reaches the service.
 */
package com.project.gugu.music.mvvm.player;

import com.project.gugu.music.IMusicService;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.ui.service.WindowPlayerService;

import java.util.List;

/**
 * The binder WindowPlayerService returns from onBind: each IMusicService call is passed on to the
 * service. In the app's own process IMusicService.Stub.asInterface gives this object itself, so
 * the calls are plain method calls; from elsewhere they arrive through onTransact.
 */
public class IMusicServiceStub extends IMusicService.Stub {
    /**
     * Set once in the constructor and never replaced. Every method calls it without a null check,
     * so the constructor needs a non-null service.
     */
    private final WindowPlayerService mService;

    public IMusicServiceStub(WindowPlayerService service) {
        mService = service;
    }

    @Override
    public void nextPlay(MusicEntity musicEntity) {
        mService.nextPlay(musicEntity);
    }

    @Override
    public void playMusic(MusicEntity musicEntity) {
        // The single-item play overload of the service; play(int) below goes to the index overload
        // instead.
        mService.play(musicEntity);
    }

    @Override
    public void playPlaylist(List<MusicEntity> playlist, int id, String pid, int type) {
        // All four arguments pass through unchanged: the list, the index to start at, the playlist
        // id and the media type.
        mService.play(playlist, id, pid, type);
    }

    @Override
    public void play(int id) {
        mService.play(id);
    }

    @Override
    public void playPause() {
        // Forwards to the service's playOrPause, so whether this plays or pauses is decided there.
        mService.playOrPause();
    }

    @Override
    public void stop() {
        mService.stopPlayer();
    }

    @Override
    public void pause() {
        mService.pause();
    }

    @Override
    public void prev() {
        mService.prev();
    }

    @Override
    public void next() {
        mService.next();
    }

    @Override
    public void seekTo(long msec) {
        mService.seekTo(msec);
    }

    @Override
    public int position() {
        // Reads the service's getPlayPosition as an int. This is separate from getCurrentPosition
        // below, which reads the service's getCurrentPosition as a long.
        return mService.getPlayPosition();
    }

    @Override
    public long getDuration() {
        return mService.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mService.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mService.isPlaying();
    }

    @Override
    public boolean isPause() {
        // This value is not forwarded but worked out here: it is true only when getPlayerState
        // returns 2. It therefore always agrees with getPlayerState below.
        return mService.getPlayerState() == 2;
    }

    @Override
    public int getPlayerState() {
        return mService.getPlayerState();
    }

    @Override
    public int getWindowState() {
        // This reads the service's getCurWindowState. changeWindowState below writes the same
        // state through a different name.
        return mService.getCurWindowState();
    }

    @Override
    public void changeWindowState(int state) {
        mService.changeWindowState(state);
    }

    @Override
    public void changeQuality(String videoId, float currentSecond) {
        mService.changeQuality(videoId, currentSecond);
    }

    @Override
    public void updateBottomPosY(int posY) {
        mService.updateBottomPosY(posY);
    }

    @Override
    public String getSongName() {
        // Song name and artist come from the service's video title and channel title, whatever
        // type the current item has.
        return mService.getVideoTitle();
    }

    @Override
    public String getSongArtist() {
        return mService.getChannelTitle();
    }

    @Override
    public MusicEntity getPlayingMusic() {
        return mService.getPlayingMusic();
    }

    @Override
    public int getCurMusicType() {
        return mService.getCurMusicType();
    }

    @Override
    public List<MusicEntity> getPlayQueue() {
        return mService.getPlayQueue();
    }

    /**
     * Neither player gives its audio session out (the YouTube one plays in a web view), so no
     * session id is known.
     */
    @Override
    public int AudioSessionId() {
        return 0;
    }

    @Override
    public void removeFromQueue(int position) {
        mService.removeFromQueue(position);
    }

    @Override
    public void clearQueue() {
        mService.clearQueue();
    }

    @Override
    public void resetFM() {
        mService.resetFM();
    }

    /**
     * Tears the player down as its close button does; the process stays.
     */
    @Override
    public void stopService() {
        mService.stopService(false);
    }

    @Override
    public void forceForeground() {
        mService.forceForeground();
    }

    @Override
    public void notifyLanguageChanged() {
        mService.notifyLanguageChanged();
    }
}
