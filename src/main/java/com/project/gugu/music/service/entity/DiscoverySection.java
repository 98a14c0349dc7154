/*
 * Describes one row of the discovery list. It is either a header with a title and a section
 * number, or a content row whose type picks the view and whose lists hold the data. The header
 * constructor sets type to 0 and every list to null. The content constructors set isHeader to
 * false and section to -1. getItemType returns the superclass's type for headers and the type
 * field for every other row.
 */
package com.project.gugu.music.service.entity;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.util.List;

/**
 * One row of the discovery list: a section header, or the content of a section
 * (type 1 hot playlists, 2 artists, 3 charts).
 */
public class DiscoverySection extends JSectionEntity {

    public final boolean isHeader;
    public final String title;
    public final int section;
    public final int type;
    public final List<YYPlaylistInfo> playlists;
    public final List<SingerModel.ArtistsBean> artists;
    public final List<YYPlaylist> charts;
    public final List<OtherPlaylistModel.SlideShowVO> slides;

    public DiscoverySection(boolean isHeader, String title, int section) {
        // Passing false for isHeader here gives a row that is not a header and has type 0.
        this(isHeader, title, section, 0, null, null, null, null);
    }

    public DiscoverySection(int type, List<YYPlaylistInfo> playlists) {
        // Only the playlists list is set; artists, charts and slides stay null.
        this(type, playlists, null, null, null);
    }

    public DiscoverySection(int type, List<YYPlaylistInfo> playlists, List<SingerModel.ArtistsBean> artists,
                            List<YYPlaylist> charts, List<OtherPlaylistModel.SlideShowVO> slides) {
        // Section -1 marks a content row, because such rows belong to no section number.
        this(false, null, -1, type, playlists, artists, charts, slides);
    }

    private DiscoverySection(boolean isHeader, String title, int section, int type, List<YYPlaylistInfo> playlists,
                             List<SingerModel.ArtistsBean> artists, List<YYPlaylist> charts,
                             List<OtherPlaylistModel.SlideShowVO> slides) {
        this.isHeader = isHeader;
        this.title = title;
        this.section = section;
        this.type = type;
        this.playlists = playlists;
        this.artists = artists;
        this.charts = charts;
        this.slides = slides;
    }

    public static DiscoverySection fromCharts(List<YYPlaylist> charts) {
        // Type 3 is used for charts, with only the charts list set.
        return new DiscoverySection(3, null, null, charts, null);
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int getItemType() {
        // Content rows hand back their type field as the view type unchanged.
        return isHeader ? super.getItemType() : type;
    }
}
