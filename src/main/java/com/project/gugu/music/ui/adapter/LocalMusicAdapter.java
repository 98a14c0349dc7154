/*
 * Binds two kinds of local library item into one row layout: a song, which has a Media, and a
 * group (album, artist or folder), which has none. Songs show their title and artist and keep the
 * more button; groups are filled by bindGroup and hide that button. Clicks on the row and on the
 * more button report the item's index in mItems to the listener. setItems replaces the whole list
 * and redraws every row.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.R;
import com.project.gugu.music.databinding.ItemLocalMusicBinding;
import com.project.gugu.music.mvvm.ui.local.bean.LocalItem;
import com.yuyakaido.android.rxmedialoader.entity.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐列表 (媒体库中的歌曲): 封面, 标题, 歌手, 更多按钮; 专辑, 歌手和文件夹行: 名称和歌曲数
 */
public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.LocalMusicHolder> {

    private final Context mContext;
    private final List<LocalItem> mItems = new ArrayList<>();
    /**
     * May be null, and then clicks are ignored.
     */
    private OnItemActionListener mListener;

    public LocalMusicAdapter(Context context) {
        mContext = context;
    }

    public void setItems(List<LocalItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public LocalMusicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemLocalMusicBinding binding = ItemLocalMusicBinding.inflate(LayoutInflater.from(mContext), parent, false);
        return new LocalMusicHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalMusicHolder holder, int position) {
        LocalItem item = mItems.get(position);
        // the list may sit behind header rows, so a click finds its row by the item itself
        holder.binding.getRoot().setOnClickListener(v -> {
            // indexOf returns the first equal item, so two equal items both report the first
            // index. A result of -1 means the item is no longer in the list.
            int index = mItems.indexOf(item);
            if (mListener != null && index >= 0) {
                mListener.onItemClicked(index);
            }
        });
        holder.binding.ivMore.setOnClickListener(v -> {
            int index = mItems.indexOf(item);
            if (mListener != null && index >= 0) {
                mListener.onMoreMenuClicked(index);
            }
        });
        Media media = item.getMedia();
        // Only songs get the more menu. Recycled rows need the visibility set both ways on each
        // bind.
        holder.binding.ivMore.setVisibility(media == null ? View.GONE : View.VISIBLE);
        Uri cover;
        if (media == null) {
            // A group row sets its own text and returns its cover. It returns null when the item
            // has no album, artist or folder.
            cover = bindGroup(holder, item);
        } else {
            holder.binding.tvTitle.setText(media.getTitle());
            holder.binding.tvArtist.setText(media.getArtist());
            cover = media.getCoverUri();
        }
        // A null cover, as for artists and folders, shows the music icon through Glide's error
        // drawable.
        Glide.with(mContext)
                .load(cover)
                .placeholder(R.mipmap.dl_icon_music)
                .error(R.mipmap.dl_icon_music)
                .into(holder.binding.ivCover);
    }

    /** An album, artist or folder row: its name and the count of its songs; gives its cover, if any. */
    private Uri bindGroup(LocalMusicHolder holder, LocalItem item) {
        String name;
        int count;
        Uri cover = null;
        // Album is checked before artist and then folder, and only albums supply a cover.
        if (item.getAlbum() != null) {
            name = item.getAlbum().getName();
            count = item.getAlbum().getCount();
            cover = item.getAlbum().getCoverUri();
        } else if (item.getArtist() != null) {
            name = item.getArtist().getName();
            count = item.getArtist().getCount();
        } else if (item.getFolder() != null) {
            name = item.getFolder().getName();
            count = item.getFolder().getCount();
        } else {
            return null;
        }
        holder.binding.tvTitle.setText(name);
        // The count is joined to the song string with no separator added.
        holder.binding.tvArtist.setText(count + mContext.getString(R.string.song));
        return cover;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemActionListener {
        /**
         * Positions are indices into the adapter's own list, not the RecyclerView's adapter
         * positions.
         */
        void onItemClicked(int position);

        void onMoreMenuClicked(int position);
    }

    static class LocalMusicHolder extends RecyclerView.ViewHolder {
        final ItemLocalMusicBinding binding;

        LocalMusicHolder(ItemLocalMusicBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
