/*
 * Event of type 6 that carries an integer player state, fixed at construction and read through
 * getPlayerState.
 */
package com.project.gugu.music.service.eventbus.events;

/**
 * 播放状态变更
 */
public class PlayerStateChangeEvent extends EventBusEvent {
    private final int playerState;

    public PlayerStateChangeEvent(int playerState) {
        super(6);
        this.playerState = playerState;
    }

    public int getPlayerState() {
        return playerState;
    }
}
