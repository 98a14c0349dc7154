/*
 * Caches each child view by id on first lookup, so later binds of the same row skip findViewById.
 */
package com.project.gugu.music.ui.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for {@link BaseAdapter}: finds a row's child views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the row is stored as null, so it is searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller.
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // The view under viewId must be a TextView. Returns this so calls can be chained.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }
}
