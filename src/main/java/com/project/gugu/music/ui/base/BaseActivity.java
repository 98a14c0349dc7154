/*
 * Base for pages built on a presenter and view, created by the subclass through creatPresenter and
 * creatView. After setupStatusLayoutManager, the page can switch between loading, empty, content
 * and error states. Tapping the error state calls getData again. It also registers the home key
 * receiver while the page is resumed.
 */
package com.project.gugu.music.ui.base;

import android.view.View;

import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.ui.customview.StatusLayoutHelper;

/**
 * 带加载/空/错误状态的页面基类
 */
public abstract class BaseActivity extends BaseAdActivity {
    /**
     * Stays null until setupStatusLayoutManager runs; the four show methods do nothing before
     * that.
     */
    private StatusLayoutHelper mStatusLayout;

    protected abstract BasePresenter creatPresenter();

    protected abstract BaseView creatView();

    public abstract void getData();

    // the receiver is shared (static): registered while this screen is in front, so the next screen's
    // onResume comes after this one's onPause
    @Override
    protected void onResume() {
        super.onResume();
        registerHomeKeyReceiver(this, this);
    }

    @Override
    public void onPause() {
        unregisterHomeKeyReceiver(this);
        super.onPause();
    }

    protected void setupStatusLayoutManager(View statusView) {
        // The helper starts in the loading state, and its error view reruns getData through this
        // method reference.
        mStatusLayout = new StatusLayoutHelper(statusView, this::getData);
    }

    public void showLoadingLayout() {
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
