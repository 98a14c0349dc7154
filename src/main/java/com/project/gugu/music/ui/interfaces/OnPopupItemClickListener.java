package com.project.gugu.music.ui.interfaces;

/**
 * Clicks on the two entries of a two-item popup menu, with the item the menu was opened for.
 */
public interface OnPopupItemClickListener<T> {
    void onFirstItemClick(T t);

    void onSecondItemClick(T t);
}
