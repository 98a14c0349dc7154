package com.project.gugu.music.mvvm.viewmodel;

/**
 * A view model of a list screen that loads its items once.
 */
public interface IPlaylistViewModel {

    /**
     * True once the first items have arrived.
     */
    boolean IsDataLoaded();
}
