/*
 * The view type of each row comes from the class of its item. onCreateViewHolder wires the click
 * listeners once for each holder, and onBindViewHolder fills the views according to the holder's
 * class. Ad rows use data binding: the ad's asset views are registered with the NativeAdView when
 * the holder is made, and the ad is attached when the row is bound.
 */
package com.project.gugu.music.mvvm.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.project.gugu.music.R;
import com.project.gugu.music.databinding.AdItemNormalListLayoutBinding;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.utils.GlideRoundTransform;

/**
 * The songs of a playlist (view type 1) with native ads between them (view type 3, which gets no
 * swipe menu). A song row shows cover, title and channel, and a "more" button that opens the
 * row's swipe menu.
 */
public class BasePlaylistAdapter extends BaseListAdapter {
    public static final int TYPE_STREAM = 1;
    public static final int TYPE_NATIVE_AD = 3;

    /**
     * Applies to every song row. setShowMore redraws the whole list, so a change reaches rows that
     * are already visible.
     */
    private boolean mShowMore = true;

    public BasePlaylistAdapter(Context context, LifecycleOwner lifecycleOwner) {
        super(context, lifecycleOwner);
    }

    public void setShowMore(boolean showMore) {
        mShowMore = showMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a NativeAd is treated as a song and cast to MusicEntity in
        // onBindViewHolder. An item of another class would throw a ClassCastException there.
        return getItem(position) instanceof NativeAd ? TYPE_NATIVE_AD : TYPE_STREAM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_AD) {
            View view = mInflater.inflate(R.layout.ad_item_normal_list_layout, parent, false);
            return new AdViewHolder(view);
        }
        StreamViewHolder holder = new StreamViewHolder(mInflater.inflate(R.layout.item_playlist_music, parent, false));
        // These listeners are set once per holder and read its position only when tapped, so
        // rebinding a recycled holder needs no new listeners.
        holder.itemView.setOnClickListener(v -> notifyItemClicked(holder));
        holder.ivMore.setOnClickListener(v -> notifyMoreMenuClicked(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = getItem(position);
        if (holder instanceof StreamViewHolder) {
            StreamViewHolder streamHolder = (StreamViewHolder) holder;
            MusicEntity entity = (MusicEntity) item;
            streamHolder.tvTitle.setText(entity.getTitle());
            streamHolder.tvArtist.setText(entity.getChannelTitle());
            // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
            streamHolder.ivMore.setVisibility(mShowMore ? View.VISIBLE : View.GONE);
            // The same image serves as placeholder and error image. dontAnimate lets a recycled
            // row swap covers without a fade.
            Glide.with(mContext)
                    .load(entity.getThumbnailURL())
                    .error(R.mipmap.icon_bitmap_rectangle)
                    .placeholder(R.mipmap.icon_bitmap_rectangle)
                    .dontAnimate()
                    .transform(new GlideRoundTransform(5))
                    .into(streamHolder.ivCover);
        } else if (holder instanceof AdViewHolder) {
            AdItemNormalListLayoutBinding binding = ((AdViewHolder) holder).binding;
            // With no binding the ad row stays empty instead of crashing.
            if (binding == null) return;
            NativeAd nativeAd = (NativeAd) item;
            binding.setNativeAd(nativeAd);
            // The star rating is optional on a native ad; when it is null the bar is hidden, so a
            // recycled row doesn't show an old rating.
            if (nativeAd.getStarRating() != null) {
                binding.adStars.setVisibility(View.VISIBLE);
                binding.adStars.setRating(nativeAd.getStarRating().floatValue());
            } else {
                binding.adStars.setVisibility(View.GONE);
            }
            ((NativeAdView) binding.getRoot()).setNativeAd(nativeAd);
            // Applies the bound values now rather than on the next frame, so the row is measured
            // with its content.
            binding.executePendingBindings();
        }
    }

    static class StreamViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvTitle;
        final TextView tvArtist;
        final ImageView ivMore;

        StreamViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvArtist = itemView.findViewById(R.id.tv_artist);
            ivMore = itemView.findViewById(R.id.iv_more);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final AdItemNormalListLayoutBinding binding;

        AdViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind returns null when the inflated layout is not a data-binding
            // layout, which is the case the null checks handle.
            binding = DataBindingUtil.bind(itemView);
            if (binding != null) {
                NativeAdView adView = (NativeAdView) binding.getRoot();
                // Asset views are registered with the NativeAdView once, here, before
                // onBindViewHolder attaches an ad through setNativeAd.
                adView.setIconView(binding.adAppIcon);
                adView.setHeadlineView(binding.adHeadline);
                adView.setStarRatingView(binding.adStars);
            }
        }
    }
}
