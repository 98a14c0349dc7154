/*
 * A RecyclerView adapter that inflates one layout for every row and leaves binding to the
 * subclass's convert. Each row's click and long click are resolved at tap time through the
 * holder's current adapter position. They reach the listener with the RecyclerView given to the
 * constructor as parent, the item and that position.
 */
package com.project.gugu.music.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A one-layout list adapter. It keeps the caller's list itself (not a copy), so a caller that
 * changes the list and calls the notify methods keeps the rows in step.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    /**
     * Used only as the parent argument handed to the click listener.
     */
    private final RecyclerView mRecyclerView;
    private OnItemClickListener<T> mOnItemClickListener;

    public BaseAdapter(Context context, int layoutId, List<T> datas, RecyclerView recyclerView) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
        mRecyclerView = recyclerView;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Set once per holder at creation. The position is read at tap time and not captured,
        // because a recycled holder is rebound to other rows. NO_POSITION, as during a removal or
        // a pending layout, drops the tap.
        itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(mRecyclerView, v, mDatas.get(position), position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                return mOnItemClickListener.onItemLongClick(mRecyclerView, v, mDatas.get(position), position);
            }
            // With no listener, or no position, the long press is left unconsumed.
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows, so onBindViewHolder never reads it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T t, int position);

        boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
    }
}
