package com.project.gugu.music.service.entity;

/**
 * A group of playlists on the My Music screen: its playlist type, title and count.
 */
public class GroupEntity {

    private String groupType;

    private String title;

    private boolean showMore;

    private int itemCount;

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
