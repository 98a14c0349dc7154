/*
 * Lists download formats as single-choice rows, with mSelectedPosition as the only selection
 * state. Tapping a row moves the selection and rebinds just the old and new rows. getCurrentModel
 * returns the chosen format, clearItems resets the choice to the first row, and addItems appends
 * items without moving the choice.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 下载弹窗的格式列表: 每行一个格式 (格式, 码率/分辨率, 大小), 单选, 默认选中第一行
 */
public class DownloadDialogAdapter extends RecyclerView.Adapter<DownloadDialogAdapter.FormatHolder> {

    private final Context mContext;
    private final List<DownloadInfoModel> mItems = new ArrayList<>();
    /**
     * Index into mItems. It can point past the end while the list is empty, which getCurrentModel
     * checks.
     */
    private int mSelectedPosition = 0;

    public DownloadDialogAdapter(Context context) {
        mContext = context;
    }

    /** 当前选中的格式, 列表为空时为 null */
    public DownloadInfoModel getCurrentModel() {
        if (mSelectedPosition < 0 || mSelectedPosition >= mItems.size()) {
            return null;
        }
        return mItems.get(mSelectedPosition);
    }

    public void clearItems() {
        mItems.clear();
        // Back to the first row, so a refilled list starts with its first format chosen.
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public void addItems(List<DownloadInfoModel> items) {
        // Appends only; the selection index is kept, so it still points at the same earlier item.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FormatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_download_format, parent, false);
        FormatHolder holder = new FormatHolder(view);
        // Set once per holder rather than on every bind, with the row's current position read at
        // click time.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Tapping the row that is already selected, or a row being removed, changes nothing.
            if (position == RecyclerView.NO_POSITION || position == mSelectedPosition) {
                return;
            }
            int old = mSelectedPosition;
            mSelectedPosition = position;
            // Both rows are rebound. With row 0 selected and row 2 tapped, row 0's radio button
            // unchecks and row 2's checks.
            notifyItemChanged(old);
            notifyItemChanged(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FormatHolder holder, int position) {
        DownloadInfoModel model = mItems.get(position);
        // Missing parts show as empty text. A format "mp3" with resolution "128k" shows as "MP3
        // 128k".
        String format = model.getFormat() == null ? "" : model.getFormat().toUpperCase(Locale.ROOT);
        String resolution = model.getResolution() == null ? "" : model.getResolution();
        holder.tvFormat.setText(format + "  " + resolution);
        holder.tvSize.setText(model.getSize() == null ? "" : model.getSize());
        holder.rbFormat.setChecked(position == mSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class FormatHolder extends RecyclerView.ViewHolder {
        final RadioButton rbFormat;
        final TextView tvFormat;
        final TextView tvSize;

        FormatHolder(View itemView) {
            super(itemView);
            rbFormat = itemView.findViewById(R.id.rb_format);
            tvFormat = itemView.findViewById(R.id.tv_format);
            tvSize = itemView.findViewById(R.id.tv_size);
        }
    }
}
