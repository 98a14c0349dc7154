/*
 * Shows chart playlists as cards in a grid, each card 90% of the screen wide, with the chart name
 * and up to three of its songs. Each song slot gets a numbered title and a center-cropped cover
 * loaded by Glide.
 */
package com.project.gugu.music.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.ScreenUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Charts Card Adapter
 */
public class ChartsCardAdapter extends BaseQuickAdapter<YYPlaylist, BaseViewHolder> {

  public ChartsCardAdapter() {
    super(R.layout.item_charts);
  }

  /**
   * The cast assumes the RecyclerView uses a GridLayoutManager; another manager's LayoutParams
   * would throw ClassCastException. Example: a 1080 px wide screen gives cards 972 px wide.
   */
  @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
    GridLayoutManager.LayoutParams layoutParams =
        (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
    layoutParams.width = (int) ((ScreenUtil.getScreenWidth(parent.getContext()) * 0.9));
    helper.itemView.setLayoutParams(layoutParams);
    return helper;
  }

  @Override protected void convert(BaseViewHolder helper, YYPlaylist item) {
    YYPlaylistInfo playlistInfo = item.getInfos();
    List<YYPlaylist.SongsBean> songList = item.getSongs();

    helper.setText(R.id.tv_charts_name, playlistInfo.getName());

    // The layout has exactly three song slots, so the count is capped at 3; a chart with one song
    // fills only the first slot.
    int songCount = Math.min(3, songList.size());
    // Index i picks the matching title and thumbnail view from these parallel lists.
    List<Integer> tvTitleIdArr = Arrays.asList(R.id.tv_title_01, R.id.tv_title_02, R.id.tv_title_03);
    List<Integer> thumbIdArr =
        Arrays.asList(R.id.iv_thumbnail_01, R.id.iv_thumbnail_02, R.id.iv_thumbnail_03);
    for (int i = 0; i < songCount; i++) {
      YYPlaylist.SongsBean songsBean = songList.get(i);
      // Numbering starts at 1: the first song titled "Intro" shows as "1. Intro", with the number
      // formatted in the system locale.
      helper.setText(tvTitleIdArr.get(i),
          String.format(LanguageUtil.getSystemLocale(), "%d. %s", i + 1, songsBean.getTitle()));
      Glide.with(getContext())
          .load(songsBean.getCoverUrl())
          .error(R.mipmap.icon_squre)
          .dontAnimate()
          .placeholder(R.mipmap.icon_squre)
          .centerCrop()
          .into((ImageView) helper.getView(thumbIdArr.get(i)));
    }
  }
}
