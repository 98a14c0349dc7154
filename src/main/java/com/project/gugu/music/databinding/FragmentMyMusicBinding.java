/*
 * Keeps typed references to the views of the fragment_my_music layout, plus a bindable
 * MyMusicViewModel. The binding holds an ad container frame, a recycler view, several
 * relative-layout rows, and the image and text views inside them. Static inflate methods create
 * the layout, and bind wraps an existing tree. Both pass the layout id to ViewDataBinding helpers,
 * which choose the concrete binding class. Every view field is final and assigned once in the
 * constructor, while the view model is replaced through the abstract setViewmodel.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;

public abstract class FragmentMyMusicBinding extends ViewDataBinding {

    /**
     * A FrameLayout with no content bound here. Any children are added by the code that owns this
     * binding.
     */
    @NonNull
    public final FrameLayout adContainerRectangle;

    /**
     * The adapter and layout manager for this RecyclerView are not set by the binding and must be
     * supplied by its user.
     */
    @NonNull
    public final RecyclerView collectRecycler;

    @NonNull
    public final RelativeLayout favoriteLayout;

    @NonNull
    public final RelativeLayout historyLayout;

    @NonNull
    public final ImageView imgCoverFavorite;

    @NonNull
    public final ImageView imgCoverHistory;

    @NonNull
    public final ImageView imgCoverLocal;

    @NonNull
    public final ImageView imgMore;

    @NonNull
    public final ImageView ivLocal;

    @NonNull
    public final RelativeLayout rlDownload;

    @NonNull
    public final RelativeLayout rlLocal;

    @NonNull
    public final TextView textAddCollect;

    @NonNull
    public final TextView textFavoriteCount;

    @NonNull
    public final TextView textHistoryCount;

    @NonNull
    public final TextView tvDownloadingCount;

    @NonNull
    public final TextView tvLocalCount;

    @NonNull
    public final TextView tvTitleLocal;

    /**
     * Note the lowercase "model" in the name. The accessors setViewmodel and getViewmodel, and the
     * matching layout variable, all use this spelling.
     */
    @Bindable
    protected MyMusicViewModel mViewmodel;

    /**
     * The seventeen views must be passed in exactly this order, which the concrete subclass
     * follows when it unpacks its bindings array.
     */
    protected FragmentMyMusicBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout adContainerRectangle, RecyclerView collectRecycler,
            RelativeLayout favoriteLayout, RelativeLayout historyLayout,
            ImageView imgCoverFavorite, ImageView imgCoverHistory, ImageView imgCoverLocal,
            ImageView imgMore, ImageView ivLocal, RelativeLayout rlDownload,
            RelativeLayout rlLocal, TextView textAddCollect, TextView textFavoriteCount,
            TextView textHistoryCount, TextView tvDownloadingCount, TextView tvLocalCount,
            TextView tvTitleLocal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adContainerRectangle = adContainerRectangle;
        this.collectRecycler = collectRecycler;
        this.favoriteLayout = favoriteLayout;
        this.historyLayout = historyLayout;
        this.imgCoverFavorite = imgCoverFavorite;
        this.imgCoverHistory = imgCoverHistory;
        this.imgCoverLocal = imgCoverLocal;
        this.imgMore = imgMore;
        this.ivLocal = ivLocal;
        this.rlDownload = rlDownload;
        this.rlLocal = rlLocal;
        this.textAddCollect = textAddCollect;
        this.textFavoriteCount = textFavoriteCount;
        this.textHistoryCount = textHistoryCount;
        this.tvDownloadingCount = tvDownloadingCount;
        this.tvLocalCount = tvLocalCount;
        this.tvTitleLocal = tvTitleLocal;
    }

    /**
     * Implemented by the concrete binding class. A null model is allowed.
     */
    public abstract void setViewmodel(@Nullable MyMusicViewModel viewmodel);

    @Nullable
    public MyMusicViewModel getViewmodel() {
        // Returns null until setViewmodel has been called.
        return mViewmodel;
    }

    @NonNull
    public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_my_music under the given parent, or with no parent when root is null.
        return ViewDataBinding.<FragmentMyMusicBinding>inflateInternal(inflater, R.layout.fragment_my_music, root,
                attachToRoot, component);
    }

    @NonNull
    public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root view without a parent, so it must be attached by the caller.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMyMusicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent and no attachment, the root's layout parameters are not resolved
        // against a container.
        return ViewDataBinding.<FragmentMyMusicBinding>inflateInternal(inflater, R.layout.fragment_my_music, null,
                false, component);
    }

    public static FragmentMyMusicBinding bind(@NonNull View view) {
        // Binds using the default component. The view must come from fragment_my_music.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMyMusicBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base result to this binding type for the fragment_my_music layout id.
        return (FragmentMyMusicBinding)bind(component, view, R.layout.fragment_my_music);
    }
}
