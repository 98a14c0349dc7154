package com.project.gugu.music.service.entity;

import java.util.List;

/**
 * The charts: each chart is a playlist with its first songs.
 */
public class RankModel {

    private List<YYPlaylist> songListVos;

    public List<YYPlaylist> getSongListVos() {
        return songListVos;
    }
}
