/*
 * The songs to add travel in the fragment's argument bundle as a parcelable list, so they survive
 * the dialog being recreated. The view model supplies two playlist lists, online and local, as
 * LiveData. Each update rebuilds one merged list that the inner adapter shows. A tap hands the
 * chosen playlist and the songs to the view model, which reports back through a toast event and a
 * dismiss event.
 */
package com.project.gugu.music.mvvm.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistAppendViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.dialog.CreateCollectDialog;
import com.project.gugu.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds songs to one of the user's playlists: a tap on a playlist appends the songs to it; the
 * first row opens the name dialog of a new playlist that gets the songs.
 */
public class PlaylistAppendDialog extends DialogFragment {
    private static final String KEY_STREAMS = "key_streams";

    /**
     * mPlaylists is the only list the adapter reads. It is rebuilt from these two sources, online
     * ones first, whenever either source changes.
     */
    private final List<PlaylistEntity> mOnlinePlaylists = new ArrayList<>();
    private final List<PlaylistEntity> mLocalPlaylists = new ArrayList<>();
    private final List<PlaylistEntity> mPlaylists = new ArrayList<>();
    private PlaylistAppendViewModel mViewModel;
    private PlaylistsAdapter mAdapter;

    public static PlaylistAppendDialog fromStream(MusicEntity stream) {
        // singletonList is immutable; fromStreams copies it into an ArrayList, which
        // putParcelableArrayList requires.
        return fromStreams(Collections.singletonList(stream));
    }

    public static PlaylistAppendDialog fromStreams(List<MusicEntity> streams) {
        PlaylistAppendDialog dialog = new PlaylistAppendDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_STREAMS, new ArrayList<>(streams));
        dialog.setArguments(args);
        return dialog;
    }

    private List<MusicEntity> getStreams() {
        // requireArguments throws if the dialog was made without the factory methods. A missing
        // key yields null, which becomes an empty list.
        List<MusicEntity> streams = requireArguments().getParcelableArrayList(KEY_STREAMS);
        return streams == null ? new ArrayList<>() : streams;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_playlist_append, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so it survives configuration changes but not
        // dismissal.
        mViewModel = ViewModelProviders.of(this, ViewModelFactory.getInstance(requireActivity().getApplication()))
                .get(PlaylistAppendViewModel.class);

        view.findViewById(R.id.tv_new_playlist).setOnClickListener(v -> {
            CreateCollectDialog.newInstance(getContext(), getStreams(), "0").show();
            // This dialog closes once the name dialog is shown, so the songs are handed over to
            // the new-playlist flow.
            dismiss();
        });

        RecyclerView playlistList = view.findViewById(R.id.playlist_list);
        playlistList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PlaylistsAdapter();
        playlistList.setAdapter(mAdapter);

        // Each observer replaces only its own source list. Whichever source answers first is shown
        // alone until the other arrives.
        mViewModel.getOnlinePlaylists().observe(getViewLifecycleOwner(), playlists -> {
            mOnlinePlaylists.clear();
            if (playlists != null) mOnlinePlaylists.addAll(playlists);
            showPlaylists();
        });
        mViewModel.getLocalPlaylists().observe(getViewLifecycleOwner(), playlists -> {
            mLocalPlaylists.clear();
            if (playlists != null) mLocalPlaylists.addAll(playlists);
            showPlaylists();
        });
        mViewModel.getToastMessage().observe(getViewLifecycleOwner(), event -> {
            Object message = event.getContentIfNotHandled();
            // Only Integer contents are shown, as string resource ids. A null context means the
            // fragment is detached, and the toast is skipped.
            if (message instanceof Integer && getContext() != null) {
                ToastUtils.show(getContext(), getString((Integer) message));
            }
        });
        mViewModel.getDismissEvent().observe(getViewLifecycleOwner(), event -> {
            if (event.getContentIfNotHandled() != null) {
                // dismissAllowingStateLoss is used because this event can arrive after the state
                // is saved, when a plain dismiss would throw IllegalStateException.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Rebuilt in full each time: clearing first keeps a second update from adding the same
     * playlists twice.
     */
    private void showPlaylists() {
        mPlaylists.clear();
        mPlaylists.addAll(mOnlinePlaylists);
        mPlaylists.addAll(mLocalPlaylists);
        mAdapter.notifyDataSetChanged();
    }

    private class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_layout, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            PlaylistEntity playlist = mPlaylists.get(position);
            // the favourites playlist is stored under a fixed name
            holder.tvName.setText("my_favorite_playlist".equals(playlist.getTitle())
                    ? getString(R.string.my_music_favorites) : playlist.getTitle());
            // The count and the string resource are joined with no space in between, so any
            // separator has to come from the resource.
            holder.tvCount.setText(playlist.getStream_count() + getString(R.string.song));
            // Glide.with(view) ties the request to the lifecycle of whatever hosts the view, so
            // the load stops with it.
            Glide.with(holder.imgCover)
                    .load(playlist.getThumbnailURL())
                    .placeholder(R.mipmap.icon_bitmap_rectangle)
                    .error(R.mipmap.icon_squre)
                    .centerCrop()
                    .into(holder.imgCover);
        }

        @Override
        public int getItemCount() {
            return mPlaylists.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imgCover;
            final TextView tvName;
            final TextView tvCount;

            Holder(View view) {
                super(view);
                imgCover = view.findViewById(R.id.img_cover);
                tvName = view.findViewById(R.id.text_collect_name);
                tvCount = view.findViewById(R.id.text_item_count);
                // The row's "more" button is hidden, leaving a tap on the row as the only action.
                view.findViewById(R.id.img_more).setVisibility(View.GONE);
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // NO_POSITION means the row is being removed or rebound during a layout
                    // change, so the tap is ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        // The songs are read from the arguments again on each tap, and all of them
                        // go to the playlist at that row of the merged list.
                        mViewModel.appendToPlaylist(mPlaylists.get(position), getStreams());
                    }
                });
            }
        }
    }
}
