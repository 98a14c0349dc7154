package com.project.gugu.music.mvvm.data.model;

/**
 * An entry of a playlist screen's list; the type tells a song row from other rows.
 */
public interface ListItem {

    enum ItemType {
        ITEM_TYPE_STREAM
    }

    ItemType getItemType();
}
