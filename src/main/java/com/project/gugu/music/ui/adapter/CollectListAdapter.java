/*
 * Shows collected playlists as a two-level expandable list: group rows (GroupEntity) that expand
 * to playlist rows (PlaylistEntity), built on SecondaryListAdapter. Group rows use data binding
 * with the given lifecycle owner, and playlist rows look up their views once in the holder.
 * Opening a group shows an editor button, and tapping it opens PlaylistManagerActivity with that
 * group's playlists. Each playlist row's more button opens one shared popup with rename and delete
 * items, which forward the playlist to the popup listener.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.R;
import com.project.gugu.music.databinding.ItemCollectGroupLayoutBinding;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.GroupEntity;
import com.project.gugu.music.ui.activity.PlaylistManagerActivity;
import com.project.gugu.music.ui.base.SecondaryListAdapter;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideSquareTransform;

import java.util.ArrayList;
import java.util.List;

public class CollectListAdapter extends SecondaryListAdapter<CollectListAdapter.GroupItemViewHolder, CollectListAdapter.SubItemViewHolder, GroupEntity, PlaylistEntity> {

  private MyMusicViewModel mViewModel;
  private LifecycleOwner mLifecycleOwner;

  private OnPopupItemClickListener<PlaylistEntity> mPopupItemClickListener;
  /**
   * Only one popup exists at a time; showPopupWindow builds a new one only when none is showing.
   */
  private CommonPopupWindow popupWindow;

  public CollectListAdapter(Context mContext, MyMusicViewModel mMyMusicViewModel, LifecycleOwner mLifecycleOwner) {
    super(mContext);
    this.mViewModel = mMyMusicViewModel;
    this.mLifecycleOwner = mLifecycleOwner;
  }

  /**
   * The list goes to the base class's notifyNewData unchecked, so its items must fit the group and
   * sub types it expects.
   */
  public void setData(List datas) {
    notifyNewData(datas);
  }

  /** 外部点击事件 */
  private OnItemClickListener<GroupEntity> mGroupItemOnClickListener;
  private OnItemClickListener<PlaylistEntity> mSubItemOnClickListener;

  public void setGroupItemOnClickListener(
      OnItemClickListener<GroupEntity> onClickListener) {
    mGroupItemOnClickListener = onClickListener;
  }

  public void setSubItemOnClickListener(
      OnItemClickListener<PlaylistEntity> onClickListener) {
    mSubItemOnClickListener = onClickListener;
  }

  public void setPopupItemClickListener(OnPopupItemClickListener<PlaylistEntity> onPopupItemClickListener) {
    mPopupItemClickListener = onPopupItemClickListener;
  }

  /**
   * 创建PopWindow
   */
  private void showPopupWindow(View anchorView, PlaylistEntity data) {
    // Guards against stacking a second popup while the current one is open.
    if (popupWindow != null && popupWindow.isShowing()) {
      return;
    }
    popupWindow = new CommonPopupWindow.Builder(mContext).setView(R.layout.layout_collect_window)
        .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        .setAnimationStyle(R.style.AnimRight)
        .setViewOnclickListener((view, layoutResId) -> {
          TextView tvFirst = view.findViewById(R.id.text_first);
          TextView tvSecond = view.findViewById(R.id.text_second);
          tvFirst.setText(mContext.getResources().getText(R.string.collect_rename).toString());
          tvSecond.setText(mContext.getResources().getText(R.string.collect_delete).toString());
          tvFirst.setOnClickListener(v -> {
            if (mPopupItemClickListener != null) {
              mPopupItemClickListener.onFirstItemClick(data);
            }
            // The field still refers to this popup at click time, since no new one is built while
            // it shows.
            popupWindow.dismiss();
          });
          tvSecond.setOnClickListener(v -> {
            if (mPopupItemClickListener != null) {
              mPopupItemClickListener.onSecondItemClick(data);
            }
            popupWindow.dismiss();
          });
        })
        .create();
    // Offsets by the negative popup width and anchor height so the popup opens to the left of the
    // more button at its height rather than below it.
    popupWindow.showAsDropDown(anchorView, -popupWindow.getWidth(), -anchorView.getHeight());
  }

  @Override
  public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
    ItemCollectGroupLayoutBinding collectGroupLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.item_collect_group_layout, parent, false);
    // A lifecycle owner lets LiveData used in the group layout update the row.
    collectGroupLayoutBinding.setLifecycleOwner(mLifecycleOwner);
    return new GroupItemViewHolder(collectGroupLayoutBinding);
  }

  @Override
  public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
    View subItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_layout, parent, false);
    return new SubItemViewHolder(subItemView);
  }

  @Override
  public void onGroupItemBindViewHolder(GroupItemViewHolder holder, int groupIndex) {
    GroupEntity data = getGroup(groupIndex);

    holder.binding.setGroupItem(data);
    // The editor button's visibility follows the group's expanded flag in groupItemStatus, so
    // rebinding a recycled row restores it.
    if (groupItemStatus.get(groupIndex)) {
      holder.binding.collectEditor.setVisibility(View.VISIBLE);
    } else {
      holder.binding.collectEditor.setVisibility(View.GONE);
    }

    holder.binding.collectEditor.setOnClickListener(view -> {
      // The extra is an ArrayList passed as a Serializable, so every PlaylistEntity in the group
      // must be serializable for startActivity to succeed.
      if (groupItemStatus.size() > 0) {
        Intent intent = new Intent(mContext, PlaylistManagerActivity.class);
        DataTree dataTree = dataTrees.get(groupIndex);
        // A fresh ArrayList is built from the group's sub items because putExtra needs a concrete
        // serializable list.
        intent.putExtra("collectList", new ArrayList<PlaylistEntity>(dataTree.getSubItems()));
        mContext.startActivity(intent);
      }
    });
    holder.binding.executePendingBindings();
  }

  @Override
  public void onSubItemBindViewHolder(SubItemViewHolder holder, int groupIndex, int index) {
    PlaylistEntity data = getSub(groupIndex, index);
    Glide.with(mContext)
        .load(data.getThumbnailURL())
        .error(R.mipmap.icon_squre)
        .centerCrop()
        .dontAnimate()
        .transform(new GlideSquareTransform(8))
        .placeholder(R.mipmap.icon_bitmap_rectangle)
        .into(holder.imgCover);
    holder.tvCollectName.setText(data.getTitle());
    StringBuffer buffer = new StringBuffer();
    // The count is followed by the localized word for song, for example 12 and that word.
    buffer.append(data.getStream_count()).append(mContext.getResources().getText(R.string.song).toString());
    holder.tvItemCount.setText(buffer.toString());
    // The more button is hidden for the first playlist titled "my_favorite_playlist" and for
    // playlist types "2" and "3"; the title and type must not be null, since equals is called on
    // them.
    if ((data.getTitle().equals("my_favorite_playlist") && index == 0) || data.getPlaylist_type().equals("2") || data.getPlaylist_type().equals("3")) {
      holder.itemMore.setVisibility(View.GONE);
    } else {
      holder.itemMore.setVisibility(View.VISIBLE);
    }
    // The listener is set again on every bind so it holds the playlist currently shown in this
    // reused row.
    holder.itemMore.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        showPopupWindow(holder.itemMore, data);
      }
    });
  }

  @Override
  public void onGroupItemClick(Boolean isExpand, GroupItemViewHolder holder, int groupIndex) {
    // isExpand is the state before the click: the arrow turns to 180 when opening and back to 0
    // when closing.
    if (!isExpand) {   // 展开
      holder.binding.imgIcon.animate().rotation(180);
      holder.binding.collectEditor.setVisibility(View.VISIBLE);
    } else {
      holder.binding.imgIcon.animate().rotation(0);
      holder.binding.collectEditor.setVisibility(View.INVISIBLE);
    }
    if (mGroupItemOnClickListener != null) {
      // The listener gets the group and its group index.
      mGroupItemOnClickListener.onItemClick(getGroup(groupIndex), groupIndex);
    }
  }

  @Override
  public void onSubItemClick(SubItemViewHolder holder, int groupIndex, int index) {
    if (mSubItemOnClickListener != null) {
      // The index passed on is the position inside the group, not the adapter position.
      mSubItemOnClickListener.onItemClick(getSub(groupIndex, index), index);
    }
  }

  /**
   * Holds the group row's binding so bind and click code can reach its views.
   */
  static class GroupItemViewHolder extends RecyclerView.ViewHolder {
    ItemCollectGroupLayoutBinding binding;

    public GroupItemViewHolder(ItemCollectGroupLayoutBinding binding) {
      super(binding.getRoot());
      this.binding = binding;
    }
  }

  /**
   * Caches the playlist row's views so they are looked up only once per holder.
   */
  static class SubItemViewHolder extends RecyclerView.ViewHolder {
    ImageView imgCover;
    ImageView itemMore;
    TextView tvCollectName, tvItemCount;

    public SubItemViewHolder(View view) {
      super(view);
      imgCover = view.findViewById(R.id.img_cover);
      tvCollectName = view.findViewById(R.id.text_collect_name);
      tvItemCount = view.findViewById(R.id.text_item_count);
      itemMore = view.findViewById(R.id.img_more);
    }
  }
}
