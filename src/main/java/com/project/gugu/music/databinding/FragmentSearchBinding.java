/*
 * Holds the views of the fragment_search layout: two RecyclerViews, a clear-histories image and
 * two text views. It also holds a bindable MainViewModel, which subclasses set through
 * setViewModel. The static inflate and bind methods create or attach a binding for that layout,
 * and the shorter overloads fill in DataBindingUtil's default component.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.viewmodel.MainViewModel;

public abstract class FragmentSearchBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView historyRecycler;
    @NonNull
    public final RecyclerView hotWordsRecycler;
    @NonNull
    public final ImageView ivClearHistories;
    @NonNull
    public final TextView tvHistory;
    @NonNull
    public final TextView tvHot;
    /**
     * Written by the subclass's setViewModel and returned as is by getViewModel.
     */
    @Bindable
    protected MainViewModel mViewModel;
    /**
     * Each view argument is stored in the public final field of the same name. _localFieldCount
     * goes to ViewDataBinding as the number of observable fields that the subclass tracks.
     */
    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView historyRecycler, RecyclerView hotWordsRecycler, ImageView ivClearHistories,
        TextView tvHistory, TextView tvHot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.historyRecycler = historyRecycler;
        this.hotWordsRecycler = hotWordsRecycler;
        this.ivClearHistories = ivClearHistories;
        this.tvHistory = tvHistory;
        this.tvHot = tvHot;
    }
    public abstract void setViewModel(@Nullable MainViewModel viewModel);
    @Nullable
    public MainViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.fragment_search under root, and attaches it only when attachToRoot is
        // true.
        return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with null as the parent and false for attach, so the new root view is left
        // detached.
        return ViewDataBinding.<FragmentSearchBinding>inflateInternal(inflater, R.layout.fragment_search, null, false, component);
    }
    @NonNull
    public static FragmentSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from fragment_search, since ViewDataBinding.bind
        // is asked for that layout id.
        return (FragmentSearchBinding)bind(component, view, R.layout.fragment_search);
    }
}
