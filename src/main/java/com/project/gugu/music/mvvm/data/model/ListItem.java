package com.project.gugu.music.mvvm.data.model;

/*
 * Placeholder written by the database part so that MusicEntity compiles; the part that owns
 * this class replaces it with its own (it must keep ItemType.ITEM_TYPE_STREAM).
 */
public interface ListItem {

    ItemType getItemType();

    enum ItemType {
        ITEM_TYPE_STREAM
    }
}
