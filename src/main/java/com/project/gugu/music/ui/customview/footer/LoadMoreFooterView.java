/*
 * Footer row for SwipeMenuRecyclerView's load-more. It stays hidden until the first load starts.
 * onLoading shows the spinner with a loading text. onLoadFinish either shows a "no more" text or
 * keeps the row's space while drawing nothing.
 */
package com.project.gugu.music.ui.customview.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.gugu.music.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The last row of a paged list: a spinner while the next page loads, "no more" at the end.
 */
public class LoadMoreFooterView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView {

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;

    public LoadMoreFooterView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, this);
        mProgressBar = findViewById(R.id.footer_progress);
        mTvMessage = findViewById(R.id.footer_message);
        // Hidden until onLoading is first called.
        setVisibility(GONE);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.load_more_loading);
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // No more pages with data: a visible "no more" text and no spinner. No more pages with an
        // empty list: the footer is gone entirely. More pages: INVISIBLE keeps the footer's height
        // but draws nothing.
        if (!hasMore) {
            setVisibility(dataEmpty ? GONE : VISIBLE);
            mProgressBar.setVisibility(GONE);
            mTvMessage.setText(R.string.load_more_no_more);
        } else {
            setVisibility(INVISIBLE);
        }
    }
}
