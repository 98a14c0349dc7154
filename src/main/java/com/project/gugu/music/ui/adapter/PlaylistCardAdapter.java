/*
 * Binds each YYPlaylistInfo to an item_playlist_card row showing its name and a Glide-loaded
 * cover. A tap wraps the tapped playlist in a PlaylistEntity and starts PlaylistActivity with it.
 * Implementing LoadMoreModule lets the BaseQuickAdapter library attach its load-more support to
 * this adapter.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.YYPlaylistInfo;
import com.project.gugu.music.ui.activity.PlaylistActivity;

/**
 * Playlists of the server as cover cards; a tap opens the playlist.
 */
public class PlaylistCardAdapter extends BaseQuickAdapter<YYPlaylistInfo, BaseViewHolder> implements LoadMoreModule {

    public PlaylistCardAdapter() {
        super(R.layout.item_playlist_card);
        // The listener is set once for all rows; getItem(position) and getContext() are read at
        // tap time, so the tap follows the data the adapter holds then.
        setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getContext(), PlaylistActivity.class);
            // The cast chooses putExtra's Parcelable overload; the opened page must read the same
            // key, extra_playlist_info.
            intent.putExtra("extra_playlist_info", (Parcelable) new PlaylistEntity(getItem(position)));
            getContext().startActivity(intent);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, YYPlaylistInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // The square icon shows while the cover loads and stays if the load fails; dontAnimate
        // skips the fade on recycled rows and centerCrop fills the cover view.
        Glide.with(getContext())
                .load(item.getCoverUrl())
                .error(R.mipmap.icon_squre)
                .placeholder(R.mipmap.icon_squre)
                .dontAnimate()
                .centerCrop()
                .into((ImageView) helper.getView(R.id.iv_cover));
    }
}
