/*
 * Puts the content view and three state views (a spinner, an empty text and an error text) in one
 * FrameLayout, centred over the content. The constructor reuses the parent when it is a
 * FrameLayout holding only the content. Otherwise it splices a new FrameLayout into the content's
 * place. The helper starts in loading, and tapping the error text returns to loading and runs
 * onRetry.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.gugu.music.R;

/**
 * 在内容 View 的位置叠加加载、空、错误三种状态, 同一时间只显示一种
 */
public class StatusLayoutHelper {
    private final View successView;
    private final View loadingView;
    private final View emptyView;
    private final View errorView;

    public StatusLayoutHelper(View contentView, Runnable onRetry) {
        Context context = contentView.getContext();
        // The content view must already be attached to a parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        FrameLayout frame;
        if (parent instanceof FrameLayout && parent.getChildCount() == 1) {
            frame = (FrameLayout) parent;
        } else {
            // The new frame takes the content's index and layout params, so the parent lays it out
            // where the content was; the content then fills the frame.
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            frame = new FrameLayout(context);
            parent.addView(frame, index, params);
            frame.addView(contentView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        successView = contentView;
        loadingView = addStateView(frame, new ProgressBar(context));
        emptyView = addStateView(frame, stateText(context, R.string.status_empty));
        errorView = addStateView(frame, stateText(context, R.string.status_error));
        // Loading is shown before the retry, so the spinner appears at once; whatever state
        // onRetry later shows replaces it.
        errorView.setOnClickListener(v -> {
            showLoading();
            onRetry.run();
        });
        showLoading();
    }

    private static TextView stateText(Context context, int resId) {
        TextView text = new TextView(context);
        text.setText(resId);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private static View addStateView(FrameLayout frame, View view) {
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private void show(View shown) {
        // Exactly one of the four views is VISIBLE; the others are GONE and take no space.
        for (View view : new View[]{successView, loadingView, emptyView, errorView}) {
            view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showSuccess() {
        show(successView);
    }

    public void showError() {
        show(errorView);
    }
}
