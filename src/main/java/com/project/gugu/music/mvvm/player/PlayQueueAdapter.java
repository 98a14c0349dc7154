/*
 * Rows of the play queue are bound from MusicEntity items through BaseQuickAdapter, and
 * currentPosition decides which row gets the accent colour. setCurrentPosition only stores the
 * index and does not refresh any row, so the caller must notify the adapter afterwards.
 * getSwipeMenuCreator is independent of the row data: it returns a creator that builds the same
 * right-hand items for every row.
 */
package com.project.gugu.music.mvvm.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;

/**
 * The rows of the player's queue tab: title and artist, the playing row in the accent colour,
 * and a "more" button that opens the row's swipe menu (add to a playlist, then download).
 */
public class PlayQueueAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {
    /**
     * -1 matches no adapter position, so no row is highlighted until an index is set.
     */
    private int currentPosition = -1;

    public PlayQueueAdapter(List<MusicEntity> data) {
        super(R.layout.item_play_queue, data);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MusicEntity item) {
        // Compares the holder's adapter position with the stored index. For example, with
        // currentPosition 2 only the third bound row gets the accent colour.
        boolean playing = holder.getAdapterPosition() == currentPosition;
        // Every other row is reset to white explicitly. Without this, a recycled view that last
        // showed the playing row would keep its accent colour.
        int titleColor = playing ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.WHITE;
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_subTitle, item.getChannelTitle())
                .setTextColor(R.id.tv_title, titleColor);
    }

    /**
     * The right-hand swipe menu of each row: "add" first, then "delete" and "download" when asked.
     */
    public SwipeMenuCreator getSwipeMenuCreator(Context context, boolean showDelete, boolean showDownload) {
        // The flags are captured when this method is called, so a row's menu changes only if a new
        // creator is built and installed.
        return (leftMenu, rightMenu, viewType) -> {
            // One width from resources is shared by all three items, so the menu widens by the
            // same step for each optional item.
            int width = context.getResources().getDimensionPixelSize(R.dimen.x180);
            SwipeMenuItem addItem = new SwipeMenuItem(context)
                    .setText(context.getString(R.string.menu_add))
                    .setImage(R.mipmap.icon_menu_add)
                    .setTextColor(Color.GRAY)
                    .setTextSize(10)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // SRC_ATOP tints the icon gray only where it has pixels, keeping its shape and
            // matching the gray text.
            addItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            rightMenu.addMenuItem(addItem);

            if (showDelete) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setText(context.getString(R.string.menu_delete))
                        .setImage(R.mipmap.icon_cancel)
                        .setTextColor(Color.GRAY)
                        .setTextSize(10)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                deleteItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                rightMenu.addMenuItem(deleteItem);
            }

            // Items are added in a fixed order, so a menu index depends on the flags. With
            // showDelete false and showDownload true, download is item 1; with both flags true it
            // is item 2.
            if (showDownload) {
                SwipeMenuItem downloadItem = new SwipeMenuItem(context)
                        .setText(context.getString(R.string.menu_download))
                        .setImage(R.mipmap.icon_menu_download)
                        .setTextColor(Color.GRAY)
                        .setTextSize(10)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                downloadItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
                rightMenu.addMenuItem(downloadItem);
            }
        };
    }
}
