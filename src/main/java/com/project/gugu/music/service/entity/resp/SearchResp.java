package com.project.gugu.music.service.entity.resp;

import com.project.gugu.music.service.entity.YYPlaylist;

import java.util.List;

/**
 * A page of the songs found for a query.
 */
public class SearchResp {

    private List<YYPlaylist.SongsBean> songs;

    /** 1 when more songs follow this page, else 0. */
    private int hasMore;

    public List<YYPlaylist.SongsBean> getSongs() {
        return songs;
    }

    public int getHasMore() {
        return hasMore;
    }
}
