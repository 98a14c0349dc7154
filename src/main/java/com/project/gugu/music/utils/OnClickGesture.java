package com.project.gugu.music.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a list row does when it is tapped (selected) and when its drag handle is pressed (drag).
 */
public abstract class OnClickGesture<T> {

    public abstract void selected(T selectedItem);

    public void drag(RecyclerView.ViewHolder viewHolder) {
        // Optional gesture
    }
}
