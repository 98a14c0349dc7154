/*
 * Lists downloads tracked by Aria, one row each with file name, a state label, current and total
 * size, a percentage bar and a cancel button. updateState and setProgress take fresh entities from
 * outside, find the row by key and replace it in place. When an entity reports the cancelled
 * state, its row is removed and the list refreshes. These methods and the key lookup share the
 * synchronized lock on this adapter.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.inf.AbsEntity;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.project.gugu.music.R;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.CommonUtil;

import java.util.List;

/**
 * 下载中的列表适配器
 */
public class DownloadingAdapter extends BaseAdapter<AbsEntity> {

  public DownloadingAdapter(Context context, List<AbsEntity> data, RecyclerView recyclerView) {
    super(context, R.layout.item_downloading_layout, data, recyclerView);
  }

  @Override
  public void convert(final ViewHolder holder, final AbsEntity entity) {
    // The cast assumes every item is a DownloadEntity; a DownloadGroupEntity here would throw
    // ClassCastException.
    final DownloadEntity downloadEntity = (DownloadEntity) entity;
    String fileName = downloadEntity.getFileName();
    long fileSize = entity.getFileSize();
    // Percentage in long arithmetic, 0 when the size is unknown: 2,500,000 of 10,000,000 bytes
    // gives 25.
    int p =
        fileSize == 0 ? 0 : (int) (entity.getCurrentProgress() * 100 / fileSize);
    // States not matched below leave the label empty.
    String str = "";
    // 依据下载状态显示文字
    switch (entity.getState()) {
      case AbsEntity.STATE_FAIL:
        str = getContext().getString(R.string.dl_retry);
        break;
      case AbsEntity.STATE_COMPLETE:
        str = getContext().getString(R.string.dl_completed);
        break;
      case AbsEntity.STATE_STOP:
        str = getContext().getString(R.string.dl_continue);
        break;
      case AbsEntity.STATE_WAIT:
        str = getContext().getString(R.string.dl_waiting);
        break;
      case AbsEntity.STATE_RUNNING:
        str = getContext().getString(R.string.dl_pause);
        break;
      case AbsEntity.STATE_PRE:
        str = getContext().getString(R.string.dl_waiting);
        break;
    }
    holder.setText(R.id.tv_title, fileName);
    holder.setText(R.id.tv_state, str);
    holder.setText(R.id.tv_size,
        covertCurrentSize(entity.getCurrentProgress())
            + "/"
            + CommonUtil.formatFileSize(fileSize));
    ((NumberProgressBar) holder.getView(R.id.number_progress_bar)).setProgress(p);
    holder.getView(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only asks Aria to cancel this URL; the row disappears later, when updateState gets an
        // entity in the cancelled state.
        Aria.download(mContext).load(downloadEntity.getUrl()).cancel(true);
      }
    });
  }

  public synchronized void updateState(AbsEntity entity) {
    if (entity.getState() == AbsEntity.STATE_CANCEL) {
      // A removal changes positions, so the whole list is refreshed rather than one item.
      mDatas.remove(entity);
      notifyDataSetChanged();
    } else {
      // Single downloads are found by URL, group downloads by group hash; an unknown entity is
      // ignored.
      int index = indexItem(getKey(entity));
      if (index != -1 && index < mDatas.size()) {
        mDatas.set(index, entity);
        notifyItemChanged(index);
      }
    }
  }

  /**
   * Linear scan comparing each item's key; returns -1 when none matches.
   */
  private synchronized int indexItem(String url) {
    for (int i = 0; i < mDatas.size(); i++) {
      AbsEntity entity = mDatas.get(i);
      if (entity.getKey().equals(url)) return i;
    }
    return -1;
  }

  private String covertCurrentSize(long currentSize) {
    // Negative progress is shown as "0" instead of a formatted size.
    if (currentSize < 0) return "0";
    return CommonUtil.formatFileSize(currentSize);
  }

  public synchronized void setProgress(AbsEntity entity) {
    int index = indexItem(entity.getKey());
    if (index == -1 || index >= mDatas.size()) return;
    mDatas.set(index, entity);
    // The entity goes as a payload, which RecyclerView can use for a partial rebind instead of a
    // full one.
    notifyItemChanged(index, entity);
  }

  private String getKey(AbsEntity entity) {
    if (entity instanceof DownloadEntity) {
      return ((DownloadEntity) entity).getUrl();
    } else if (entity instanceof DownloadGroupEntity) {
      return ((DownloadGroupEntity) entity).getGroupHash();
    }
    // Other entity types get an empty key.
    return "";
  }
}
