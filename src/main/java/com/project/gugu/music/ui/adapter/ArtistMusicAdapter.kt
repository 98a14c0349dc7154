/*
 * Fills artist track rows from a list of music entities, with title and channel as text and each
 * thumbnail loaded by Glide with rounded corners into the cover image.
 */
package com.project.gugu.music.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.project.gugu.music.R
import com.project.gugu.music.service.database.collect.model.MusicEntity
import com.project.gugu.music.utils.GlideRoundTransform

class ArtistMusicAdapter(data: MutableList<MusicEntity>?) :
    BaseQuickAdapter<MusicEntity, BaseViewHolder>(R.layout.item_artist_music, data),
    LoadMoreModule {
    override fun convert(helper: BaseViewHolder, item: MusicEntity) {
        helper.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_subTitle, item.channelTitle)
        // The placeholder and the error image are the same icon, so a missing or failed thumbnail
        // looks like one still loading, and dontAnimate drops the fade when the cover appears.
        Glide.with(context).load(item.thumbnailURL)
            .error(R.mipmap.icon_bitmap_rectangle)
            .dontAnimate()
            .transform(GlideRoundTransform(5))
            .placeholder(R.mipmap.icon_bitmap_rectangle)
            .into(helper.getView<ImageView>(R.id.iv_cover))

    }
}
