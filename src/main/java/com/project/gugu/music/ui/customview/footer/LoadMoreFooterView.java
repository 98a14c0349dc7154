package com.project.gugu.music.ui.customview.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.gugu.music.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * The last row of a paged list: a spinner while the next page loads, "tap to load more" while
 * more can be asked for, "no more" at the end.
 */
public class LoadMoreFooterView extends LinearLayout implements SwipeMenuRecyclerView.LoadMoreView,
        View.OnClickListener {

    private final ProgressBar mProgressBar;
    private final TextView mTvMessage;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;

    public LoadMoreFooterView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_load_more_footer, this);
        mProgressBar = findViewById(R.id.footer_progress);
        mTvMessage = findViewById(R.id.footer_message);
        setOnClickListener(this);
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
        if (!hasMore) {
            mLoadMoreListener = null;
            setVisibility(dataEmpty ? GONE : VISIBLE);
            mProgressBar.setVisibility(GONE);
            mTvMessage.setText(R.string.load_more_no_more);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setText(R.string.load_more_tap);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (mLoadMoreListener != null && mProgressBar.getVisibility() != VISIBLE) {
            onLoading();
            mLoadMoreListener.onLoadMore();
        }
    }
}
