/*
 * Shows a playlist's songs for editing and sends two gestures to an OnClickGesture: a row tap
 * calls selected with the song, and a touch-down on the drag handle calls drag with the holder.
 * Tick boxes are read from the view model's selected items on each bind, so the adapter keeps no
 * selection state of its own. setItems keeps only the songs of an incoming list and applies the
 * change by difference against mItems, which is the only list that rows read.
 */
package com.project.gugu.music.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.utils.OnClickGesture;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the playlist songs editor: a tick box showing whether the view model has the song
 * selected, the cover, title and channel, and a drag handle. A tap on a row and a press on the
 * handle go to the gesture.
 */
public class CreatedOnlinePlaylistAdapter extends RecyclerView.Adapter<CreatedOnlinePlaylistAdapter.ItemHolder> {
    private final Context mContext;
    private final LocalPlaylistViewModel mViewModel;
    /**
     * May be null, and then taps and handle presses do nothing. It can be replaced after
     * construction.
     */
    private OnClickGesture<MusicEntity> mSelectedListener;
    private final List<MusicEntity> mItems = new ArrayList<>();

    public CreatedOnlinePlaylistAdapter(Context context, LocalPlaylistViewModel viewModel, OnClickGesture<MusicEntity> listener) {
        mContext = context;
        mViewModel = viewModel;
        mSelectedListener = listener;
    }

    public void setSelectedListener(OnClickGesture<MusicEntity> listener) {
        mSelectedListener = listener;
    }

    /**
     * Shows the songs of the list; other items are left out. The rows are updated by difference,
     * so a song moved by a drag is a row move and the drag goes on.
     */
    public void setItems(List<?> items) {
        final List<MusicEntity> newItems = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof MusicEntity) {
                    newItems.add((MusicEntity) item);
                }
            }
        }
        // A snapshot of the old rows is taken because mItems is overwritten before the updates are
        // dispatched.
        final List<MusicEntity> oldItems = new ArrayList<>(mItems);
        // Move detection is turned on by the last argument, so reordered songs come out as move
        // events rather than a remove followed by an insert.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Identity is the song's equals, so a song at a new index counts as the same row
                // moved. For example, going from [A,B,C] to [B,A,C] is a single move.
                return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // Contents are always treated as unchanged, so this diff never asks an existing
                // row to rebind.
                return true;
            }
        }, true);
        // The new list must be in place before dispatch, because the notify calls that follow work
        // on positions in the new list.
        mItems.clear();
        mItems.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_created_playlist_music, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MusicEntity item = mItems.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvArtist.setText(item.getChannelTitle());
        // Checked against the view model on every bind, so a change in selection only shows once
        // the row is rebound.
        holder.cbSelect.setChecked(mViewModel.getSelectedItems().contains(item));
        Glide.with(mContext)
                .load(item.getThumbnailURL())
                .placeholder(R.mipmap.icon_squre)
                .error(R.mipmap.icon_squre)
                .centerCrop()
                .into(holder.ivCover);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final CheckBox cbSelect;
        final ImageView ivCover;
        final TextView tvTitle;
        final TextView tvArtist;

        @SuppressLint("ClickableViewAccessibility")
        ItemHolder(View view) {
            super(view);
            cbSelect = view.findViewById(R.id.cb_select);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvArtist = view.findViewById(R.id.tv_artist);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Position is read at tap time; NO_POSITION means the row is being removed.
                if (mSelectedListener != null && position != RecyclerView.NO_POSITION) {
                    mSelectedListener.selected(mItems.get(position));
                }
            });
            view.findViewById(R.id.iv_drag).setOnTouchListener((v, event) -> {
                // Only the touch-down starts a drag. Returning false leaves the touch event free
                // for other handlers.
                if (mSelectedListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mSelectedListener.drag(ItemHolder.this);
                }
                return false;
            });
        }
    }
}
