package com.project.gugu.music.mvvm.ui.adapter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

/**
 * The songs of a playlist kept in the app's database (favourites, history, the user's playlists),
 * with the rows of {@link BasePlaylistAdapter}.
 */
public class LocalPlaylistAdapter extends BasePlaylistAdapter {

    public LocalPlaylistAdapter(Context context, LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
    }
}
