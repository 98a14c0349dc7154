/*
 * Items are kept as plain Objects so subclasses can mix row kinds and choose the view type per
 * item. Clicks reach the listener only through the two notify helpers, and each helper reads the
 * holder's position at click time.
 */
package com.project.gugu.music.mvvm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of a playlist's items (songs, and native ads between them). Positions handed to the
 * listener are positions in the RecyclerView, header rows included.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    protected final LifecycleOwner mLifecycleOwner;
    protected final LayoutInflater mInflater;
    /**
     * Holds any item type. Subclasses cast each item according to the view type they chose for it.
     */
    protected final List<Object> mItems = new ArrayList<>();
    protected OnItemActionListener mOnItemActionListener;

    public BaseListAdapter(Context context, LifecycleOwner lifecycleOwner) {
        mContext = context;
        mLifecycleOwner = lifecycleOwner;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list empties the adapter. The items are copied, so later changes to the caller's list
     * are not shown.
     */
    public void setItems(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mOnItemActionListener = listener;
    }

    protected void notifyItemClicked(RecyclerView.ViewHolder holder) {
        if (mOnItemActionListener != null) {
            // getAbsoluteAdapterPosition can be NO_POSITION (-1) when the holder is not bound at
            // click time. The listener receives that value unchanged.
            mOnItemActionListener.onItemClicked(this, holder.getAbsoluteAdapterPosition());
        }
    }

    protected void notifyMoreMenuClicked(RecyclerView.ViewHolder holder) {
        if (mOnItemActionListener != null) {
            mOnItemActionListener.onMoreMenuClicked(holder.getAbsoluteAdapterPosition());
        }
    }

    public interface OnItemActionListener {
        void onItemClicked(BaseListAdapter source, int position);

        void onMoreMenuClicked(int position);
    }
}
