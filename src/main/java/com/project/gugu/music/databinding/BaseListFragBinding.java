/*
 * Keeps a reference to the SwipeMenuRecyclerView in the base_list_frag layout, together with a
 * bindable BaseViewModel. Static inflate methods create the layout, and bind wraps an existing
 * tree. Both delegate to ViewDataBinding with the layout id. The recycler view is fixed once the
 * constructor runs, while the view model is set later through the abstract setViewModel.
 */
package com.project.gugu.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.viewmodel.BaseViewModel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public abstract class BaseListFragBinding extends ViewDataBinding {

    /**
     * A recycler view from the yanzhenjie swipe library. Being final, it is the same instance for
     * the whole life of the binding.
     */
    @NonNull
    public final SwipeMenuRecyclerView recyclerView;

    @Bindable
    protected BaseViewModel mViewModel;

    /**
     * The concrete subclass supplies the recycler view after locating it in the inflated tree.
     */
    protected BaseListFragBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwipeMenuRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Implemented by the concrete binding class. A null model is allowed.
     */
    public abstract void setViewModel(@Nullable BaseViewModel viewModel);

    @Nullable
    public BaseViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BaseListFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BaseListFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates base_list_frag with the caller's parent and attach choice.
        return ViewDataBinding.<BaseListFragBinding>inflateInternal(inflater, R.layout.base_list_frag, root,
                attachToRoot, component);
    }

    @NonNull
    public static BaseListFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BaseListFragBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Returns an unattached root view.
        return ViewDataBinding.<BaseListFragBinding>inflateInternal(inflater, R.layout.base_list_frag, null, false,
                component);
    }

    public static BaseListFragBinding bind(@NonNull View view) {
        // Binds using the default component. The view must come from base_list_frag.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseListFragBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the base binding result to this type.
        return (BaseListFragBinding)bind(component, view, R.layout.base_list_frag);
    }
}
