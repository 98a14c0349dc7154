/*
 * Holds the views of the item_audio layout: a card around a cover image, a download icon, a
 * progress bar and two title texts. It also holds a bindable MusicEntity, which subclasses set
 * through setItem. The static inflate and bind methods build or attach a binding for that layout,
 * and the shorter overloads use DataBindingUtil's default component.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;
import com.project.gugu.music.service.database.collect.model.MusicEntity;

public abstract class ItemAudioBinding extends ViewDataBinding {
    @NonNull
    public final CardView imgCardView;
    @NonNull
    public final ImageView imgCover;
    @NonNull
    public final ImageView imgDownload;
    @NonNull
    public final ProgressBar pbDownloading;
    @NonNull
    public final TextView textChannelTitle;
    @NonNull
    public final TextView textTitle;
    /**
     * Written by the subclass's setItem and returned as is by getItem.
     */
    @Bindable
    protected MusicEntity mItem;
    /**
     * Each view argument is stored in the public final field of the same name. _localFieldCount
     * goes to ViewDataBinding unchanged.
     */
    protected ItemAudioBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView imgCardView, ImageView imgCover, ImageView imgDownload, ProgressBar pbDownloading,
        TextView textChannelTitle, TextView textTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgCardView = imgCardView;
        this.imgCover = imgCover;
        this.imgDownload = imgDownload;
        this.pbDownloading = pbDownloading;
        this.textChannelTitle = textChannelTitle;
        this.textTitle = textTitle;
    }
    public abstract void setItem(@Nullable MusicEntity item);
    @Nullable
    public MusicEntity getItem() {
        return mItem;
    }
    @NonNull
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_audio under root, and attaches it only when attachToRoot is true.
        return ViewDataBinding.<ItemAudioBinding>inflateInternal(inflater, R.layout.item_audio, root, attachToRoot, component);
    }
    @NonNull
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the new root view is not attached anywhere.
        return ViewDataBinding.<ItemAudioBinding>inflateInternal(inflater, R.layout.item_audio, null, false, component);
    }
    @NonNull
    public static ItemAudioBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAudioBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view belongs to an item_audio layout.
        return (ItemAudioBinding)bind(component, view, R.layout.item_audio);
    }
}
