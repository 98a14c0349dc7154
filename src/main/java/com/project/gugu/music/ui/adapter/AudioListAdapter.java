/*
 * Shows a sectioned list of header rows, audio rows and native ad rows. The header layout goes to
 * the superclass with no starting data, and the item layouts are registered under view types 1
 * (audio) and 2 (ad). Each holder gets its data binding when it is created, and ad holders also
 * register their asset views then. convert reads that binding back, switching on whether the
 * section holds audio or an ad.
 */
package com.project.gugu.music.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.project.gugu.music.R;
import com.project.gugu.music.databinding.AdItemNormalListLayoutBinding;
import com.project.gugu.music.databinding.ItemAudioBinding;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AudioListSection;
import com.project.gugu.music.utils.GlideRoundTransform;

public class AudioListAdapter extends BaseSectionQuickAdapter<AudioListSection, BaseViewHolder> {

  public AudioListAdapter() {
    super(R.layout.header_audio_list, null);
    // View types 1 and 2 must be the same numbers onItemViewHolderCreated checks, or a holder gets
    // no binding.
    addItemType(1, R.layout.item_audio);
    addItemType(2, R.layout.ad_item_normal_list_layout);
  }

  /**
   * The binding is attached once per holder here so convert can fetch it through getBinding(); if
   * it is missing, convert skips the row.
   */
  @Override protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
    if (viewType == 2) {
      AdItemNormalListLayoutBinding mAdLayoutBinding =
          DataBindingUtil.bind(viewHolder.itemView);
      if (mAdLayoutBinding != null) {
        NativeAdView adView = (NativeAdView) mAdLayoutBinding.getRoot();
        // Asset views are registered with the NativeAdView once at creation, so each bind only has
        // to attach a new ad.
        adView.setIconView(mAdLayoutBinding.adAppIcon);
        adView.setHeadlineView(mAdLayoutBinding.adHeadline);
        adView.setStarRatingView(mAdLayoutBinding.adStars);
      }
    } else if (viewType == 1) {
      DataBindingUtil.bind(viewHolder.itemView);
    }
  }

  @Override protected void convertHeader(BaseViewHolder helper, AudioListSection item) {
    helper.setText(R.id.tv_title, item.getSectionTitle());
  }

  @Override protected void convert(BaseViewHolder helper, AudioListSection item) {
    if (item.isAudio()) {
      MusicEntity audio = item.getAudio();
      ItemAudioBinding defaultBinding = (ItemAudioBinding) helper.getBinding();
      if (null != defaultBinding) {
        // 依据下载状态挑选icon
        switch (audio.getDownloadState()) {
          // Every branch sets both the icon and the progress bar, because a recycled row may still
          // show the other one.
          case 1:
            defaultBinding.imgDownload.setImageResource(R.mipmap.ic_done_white_24dp);
            defaultBinding.imgDownload.setVisibility(View.VISIBLE);
            defaultBinding.pbDownloading.setVisibility(View.GONE);
            break;
          case 3:
          case 4:
          case 5:
            defaultBinding.imgDownload.setVisibility(View.GONE);
            defaultBinding.pbDownloading.setVisibility(View.VISIBLE);
            break;
          default:
            defaultBinding.imgDownload.setImageResource(R.drawable.ic_file_download_white_24dp);
            defaultBinding.imgDownload.setVisibility(View.VISIBLE);
            defaultBinding.pbDownloading.setVisibility(View.GONE);
            break;
        }
        // executePendingBindings applies the new item right away instead of on the next frame, so
        // a reused row does not briefly show the previous song.
        defaultBinding.setItem(audio);
        // The same square image serves as placeholder and error image, and the cover gets rounded
        // corners with radius 5.
        Glide.with(getContext())
            .load(audio.getThumbnailURL())
            .error(R.mipmap.icon_squre)
            .dontAnimate()
            .transform(new GlideRoundTransform(5))
            .placeholder(R.mipmap.icon_squre)
            .into((ImageView) helper.getView(R.id.img_cover));
        defaultBinding.executePendingBindings();
      }
    } else if (item.isNativeAd()) {
      AdItemNormalListLayoutBinding mAdLayoutBinding = (AdItemNormalListLayoutBinding) helper.getBinding();
      // Without a binding the ad row is left as it is.
      if (null == mAdLayoutBinding) return;
      NativeAd nativeAd = item.getNativeAd();
      NativeAdView adView = (NativeAdView) mAdLayoutBinding.getRoot();
      mAdLayoutBinding.setNativeAd(nativeAd);
      // Star rating is optional, so the stars view is hidden when it is null rather than keeping a
      // previous ad's rating.
      if (nativeAd.getStarRating() != null) {
        mAdLayoutBinding.adStars.setVisibility(View.VISIBLE);
        mAdLayoutBinding.adStars.setRating(nativeAd.getStarRating().floatValue());
      } else {
        mAdLayoutBinding.adStars.setVisibility(View.GONE);
      }
      // The ad is attached to its view only after the binding and stars have been filled in.
      adView.setNativeAd(nativeAd);
      mAdLayoutBinding.executePendingBindings();
    }
  }
}
