/*
 * Binds each SingerModel.ArtistsBean to an item_singer row with its name and a circle-cropped
 * avatar. A tap starts CommonActivity, which picks the page from the fragmentType extra this
 * adapter sets.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.SingerModel;
import com.project.gugu.music.ui.activity.CommonActivity;

/**
 * Singers as round pictures with their names; a tap opens the singer's songs: the artist page
 * when the singer has a playlist, else the songs found for the name.
 */
public class SingerAdapter extends BaseQuickAdapter<SingerModel.ArtistsBean, BaseViewHolder> {

    public SingerAdapter() {
        super(R.layout.item_singer);
        setOnItemClickListener((adapter, view, position) -> {
            SingerModel.ArtistsBean artist = getItem(position);
            Intent intent = new Intent(getContext(), CommonActivity.class);
            // A non-empty pid opens ARTIST_DETAIL with pid and name. A null or empty pid opens
            // CHECK_MORE_SINGER_LIST with only singerName. For example, an artist with pid "" gets
            // the list page for its name.
            if (!TextUtils.isEmpty(artist.getPid())) {
                intent.putExtra("fragmentType", CommonActivity.ARTIST_DETAIL);
                intent.putExtra("pid", artist.getPid());
                intent.putExtra("artist", artist.getName());
            } else {
                intent.putExtra("fragmentType", CommonActivity.CHECK_MORE_SINGER_LIST);
                intent.putExtra("singerName", artist.getName());
            }
            getContext().startActivity(intent);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerModel.ArtistsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // The head icon is both placeholder and error image, so a singer without a working picture
        // still shows a round head; circleCrop makes the picture round.
        Glide.with(getContext())
                .load(item.getCoverUrl())
                .error(R.mipmap.icon_head_singer)
                .placeholder(R.mipmap.icon_head_singer)
                .dontAnimate()
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_avatar));
    }
}
