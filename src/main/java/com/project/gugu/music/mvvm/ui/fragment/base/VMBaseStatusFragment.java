/*
 * Base for list screens that switch between loading, empty, success and error layouts.
 * onCreateView puts the subclass's content view in a FrameLayout that it fills. Subclasses call
 * setupStatusLayoutManager in onViewCreated. loadData then runs from onViewStateRestored, which
 * follows it, so each new view triggers a load.
 */
package com.project.gugu.music.mvvm.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.gugu.music.ui.customview.StatusLayoutHelper;

/**
 * 带加载/空/错误状态的 Fragment 基类; 视图创建后调用 loadData()
 */
public abstract class VMBaseStatusFragment extends Fragment {
    /**
     * Set in onCreateView; subclasses pass it to setupStatusLayoutManager.
     */
    protected View mContentView;
    private StatusLayoutHelper mStatusLayout;

    /**
     * container is the wrapping FrameLayout; implementations inflate without attaching, because
     * the base class adds the view itself.
     */
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mContentView = onCreateContentView(inflater, root);
        root.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so status setup is done. It runs again each time the view is
        // re-created, e.g. on return from the back stack.
        loadData();
    }

    /**
     * Default does nothing; subclasses override it to fetch their data.
     */
    public void loadData() {
    }

    protected void setupStatusLayoutManager(View statusView) {
        // The helper's retry action is loadData.
        mStatusLayout = new StatusLayoutHelper(statusView, this::loadData);
    }

    public void showLoadingLayout() {
        // Until setupStatusLayoutManager has run, each show method does nothing.
        if (mStatusLayout != null) mStatusLayout.showLoading();
    }

    public void showEmptyLayout() {
        if (mStatusLayout != null) mStatusLayout.showEmpty();
    }

    public void showSuccessLayout() {
        if (mStatusLayout != null) mStatusLayout.showSuccess();
    }

    public void showErrorLayout() {
        if (mStatusLayout != null) mStatusLayout.showError();
    }
}
