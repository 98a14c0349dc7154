/*
 * Holds a list of playlist summaries under the field name song_lists, which is read through the
 * getter and is null until filled.
 */
package com.project.gugu.music.service.entity.resp;

import com.project.gugu.music.service.entity.YYPlaylistInfo;

import java.util.List;

public class GetPlaylistsResp {

    private List<YYPlaylistInfo> song_lists;

    public List<YYPlaylistInfo> getSong_lists() {
        return song_lists;
    }
}
