/*
 * Holds the views of the item_local_music layout: cover and more images, artist and title texts,
 * and a plain View field named vPlaying. It declares no bindable variable, so nothing here writes
 * to those views. The static inflate and bind methods create or attach a binding for that layout,
 * and the shorter overloads use DataBindingUtil's default component.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;

public abstract class ItemLocalMusicBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCover;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final TextView tvArtist;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vPlaying;
    /**
     * Each view argument is stored in the public final field of the same name. _localFieldCount
     * goes to ViewDataBinding unchanged.
     */
    protected ItemLocalMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivCover, ImageView ivMore, TextView tvArtist, TextView tvTitle, View vPlaying) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCover = ivCover;
        this.ivMore = ivMore;
        this.tvArtist = tvArtist;
        this.tvTitle = tvTitle;
        this.vPlaying = vPlaying;
    }
    @NonNull
    public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_local_music under root, and attaches it only when attachToRoot is
        // true.
        return ViewDataBinding.<ItemLocalMusicBinding>inflateInternal(inflater, R.layout.item_local_music, root, attachToRoot, component);
    }
    @NonNull
    public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLocalMusicBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the row view is returned detached.
        return ViewDataBinding.<ItemLocalMusicBinding>inflateInternal(inflater, R.layout.item_local_music, null, false, component);
    }
    @NonNull
    public static ItemLocalMusicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLocalMusicBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from item_local_music.
        return (ItemLocalMusicBinding)bind(component, view, R.layout.item_local_music);
    }
}
