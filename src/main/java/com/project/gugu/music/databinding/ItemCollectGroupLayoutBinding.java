/*
 * Holds the views of the item_collect_group_layout layout: three images, a RelativeLayout, a plain
 * View field named link and a group-name text. It also holds a bindable GroupEntity, which
 * subclasses set through setGroupItem. The static inflate and bind methods create or attach a
 * binding for that layout, and the shorter overloads fill in DataBindingUtil's default component.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.GroupEntity;

public abstract class ItemCollectGroupLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView collectEditor;
    @NonNull
    public final ImageView imgIcon;
    @NonNull
    public final ImageView imgMore;
    @NonNull
    public final RelativeLayout leftCollectGroup;
    @NonNull
    public final View link;
    @NonNull
    public final TextView tvGroupName;
    /**
     * Written by the subclass's setGroupItem and returned as is by getGroupItem.
     */
    @Bindable
    protected GroupEntity mGroupItem;
    /**
     * Each view argument is stored in the public final field of the same name. _localFieldCount
     * goes to ViewDataBinding as the number of observed fields.
     */
    protected ItemCollectGroupLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ImageView collectEditor, ImageView imgIcon, ImageView imgMore,
        RelativeLayout leftCollectGroup, View link, TextView tvGroupName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.collectEditor = collectEditor;
        this.imgIcon = imgIcon;
        this.imgMore = imgMore;
        this.leftCollectGroup = leftCollectGroup;
        this.link = link;
        this.tvGroupName = tvGroupName;
    }
    public abstract void setGroupItem(@Nullable GroupEntity groupItem);
    @Nullable
    public GroupEntity getGroupItem() {
        return mGroupItem;
    }
    @NonNull
    public static ItemCollectGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCollectGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_collect_group_layout under root, and attaches it only when
        // attachToRoot is true.
        return ViewDataBinding.<ItemCollectGroupLayoutBinding>inflateInternal(inflater, R.layout.item_collect_group_layout, root, attachToRoot, component);
    }
    @NonNull
    public static ItemCollectGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCollectGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with null as the parent and false for attach, so the row view starts detached.
        return ViewDataBinding.<ItemCollectGroupLayoutBinding>inflateInternal(inflater, R.layout.item_collect_group_layout, null, false, component);
    }
    @NonNull
    public static ItemCollectGroupLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemCollectGroupLayoutBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast assumes the view was inflated from item_collect_group_layout.
        return (ItemCollectGroupLayoutBinding)bind(component, view, R.layout.item_collect_group_layout);
    }
}
