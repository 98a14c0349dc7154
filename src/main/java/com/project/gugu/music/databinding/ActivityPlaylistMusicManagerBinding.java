/*
 * Keeps typed references to the views of the activity_playlist_music_manager layout, plus a
 * bindable LocalPlaylistViewModel, on top of the AndroidX ViewDataBinding base. Callers get an
 * instance in one of two ways: a static inflate method creates the view tree, or bind wraps a tree
 * that is already inflated. Both routes pass the layout id to ViewDataBinding helpers, which
 * choose the concrete binding class for that layout. The view fields are final and assigned once
 * in the constructor. Only the view model can change afterwards, through the abstract
 * setViewModel.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;

public abstract class ActivityPlaylistMusicManagerBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView ivBottom;

    @NonNull
    public final ImageView ivLine;

    @NonNull
    public final RadioButton rbSelectAll;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final View tvAppendPlaylist;

    @NonNull
    public final View tvRemove;

    @NonNull
    public final View vSelectAll;

    @Bindable
    protected LocalPlaylistViewModel mViewModel;

    /**
     * The concrete subclass has already located each view and passes it in. _localFieldCount tells
     * the base class how many observable fields it must track.
     */
    protected ActivityPlaylistMusicManagerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarLayout appbar, Guideline guideline, ImageView ivBottom,
            ImageView ivLine, RadioButton rbSelectAll, RecyclerView recyclerView, Toolbar toolbar,
            View tvAppendPlaylist, View tvRemove, View vSelectAll) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.guideline = guideline;
        this.ivBottom = ivBottom;
        this.ivLine = ivLine;
        this.rbSelectAll = rbSelectAll;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.tvAppendPlaylist = tvAppendPlaylist;
        this.tvRemove = tvRemove;
        this.vSelectAll = vSelectAll;
    }

    /**
     * Implemented by the concrete binding class. A null view model is allowed.
     */
    public abstract void setViewModel(@Nullable LocalPlaylistViewModel viewModel);

    @Nullable
    public LocalPlaylistViewModel getViewModel() {
        // Returns null until a view model has been set.
        return mViewModel;
    }

    @NonNull
    public static ActivityPlaylistMusicManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the process-wide default DataBindingComponent, so callers do not have to supply
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPlaylistMusicManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root is used only for layout parameters, and the caller must
        // add the returned root view to a parent.
        return ViewDataBinding.<ActivityPlaylistMusicManagerBinding>inflateInternal(inflater, com.project.gugu.music.R.layout.activity_playlist_music_manager, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityPlaylistMusicManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityPlaylistMusicManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the root view gets no layout parameters
        // from a container.
        return ViewDataBinding.<ActivityPlaylistMusicManagerBinding>inflateInternal(inflater, com.project.gugu.music.R.layout.activity_playlist_music_manager, null, false, component);
    }
    public static ActivityPlaylistMusicManagerBinding bind(@NonNull View view) {
        // Use this for a view tree that was inflated from activity_playlist_music_manager.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityPlaylistMusicManagerBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The base bind returns a general ViewDataBinding for this layout id, so the result is
        // cast to this type.
        return (ActivityPlaylistMusicManagerBinding)bind(component, view, com.project.gugu.music.R.layout.activity_playlist_music_manager);
    }
}
