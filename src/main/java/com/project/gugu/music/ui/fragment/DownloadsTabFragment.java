/*
 * Shows the device's media library under a header that opens the download manager, with a spinner
 * choosing songs, albums, artists or folders. LocalMusicViewModel does the loading: load() picks
 * its call from the spinner position and mFolder, and runs on every resume and whenever the
 * spinner or the open folder changes. The view model's items LiveData feeds the adapter. A tap
 * either opens a folder or plays from the view model's play queue. Deleting goes from a confirm
 * dialog to the view model; when the view model posts an IntentSender, the fragment asks the
 * system for delete permission and deletes the pending music once the result is RESULT_OK.
 */
package com.project.gugu.music.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;

import com.project.gugu.music.R;
import com.project.gugu.music.databinding.BaseListFragBinding;
import com.project.gugu.music.mvvm.ui.activity.DownloadManagerActivity;
import com.project.gugu.music.mvvm.ui.local.bean.LocalItem;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.LocalMusicViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.adapter.LocalMusicAdapter;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.utils.NavigationHelper;
import com.yuyakaido.android.rxmedialoader.entity.Folder;
import com.yuyakaido.android.rxmedialoader.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页第 0 页 (下载): 顶部进入下载管理 (DownloadManagerActivity), 下面是设备媒体库中的歌曲,
 * 点击播放, 更多按钮删除文件; 也可选择专辑, 歌手或文件夹, 点击文件夹显示其中的歌曲。
 */
public class DownloadsTabFragment extends Fragment {

    /**
     * Request code given to startIntentSenderForResult and matched in onActivityResult, so only
     * the delete-permission result leads to deletePendingMusic.
     */
    private static final int REQUEST_DELETE_PERMISSION = 4098;

    private BaseListFragBinding mBinding;
    private LocalMusicViewModel mViewModel;
    private LocalMusicAdapter mAdapter;
    private TextView mTvDownloadsEntry;
    /**
     * Latest value of the repository's downloaded playlist. It stays null until the LiveData
     * delivers, and openDownloadManager does nothing while it is null.
     */
    private PlaylistEntity mDownloadedPlaylist;
    private TextView mTvLocalSongs;
    private Spinner mSpLocalView;
    /**
     * Non-null only while a folder's songs are shown. load() reads it for spinner position 3, and
     * openFolder(null) clears it.
     */
    private Folder mFolder;

    public static Fragment getInstance() {
        return new DownloadsTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = BaseListFragBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewModelFactory factory = ViewModelFactory.getInstance(requireActivity().getApplication());
        mViewModel = ViewModelProviders.of(this, factory).get(LocalMusicViewModel.class);
        // Must be set before load() uses the view model; the first load comes later, in onResume.
        mViewModel.setLoaderManager(LoaderManager.getInstance(this));
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setViewModel(mViewModel);

        mBinding.recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // Inflated with the recycler as parent only for layout params; attachToRoot is false
        // because addHeaderView attaches it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_downloads_entry, mBinding.recyclerView, false);
        mTvDownloadsEntry = header.findViewById(R.id.tv_downloads_entry);
        header.findViewById(R.id.ll_downloads_entry).setOnClickListener(v -> openDownloadManager());
        mTvLocalSongs = header.findViewById(R.id.tv_local_songs);
        // The label works as a back button only while a folder is open; otherwise a tap does
        // nothing.
        mTvLocalSongs.setOnClickListener(v -> {
            if (mFolder != null) {
                openFolder(null);
            }
        });
        mSpLocalView = header.findViewById(R.id.sp_local_view);
        mSpLocalView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Any spinner choice closes an open folder, and openFolder(null) then reloads for
                // the new position, so switching views and leaving a folder share one path.
                openFolder(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mBinding.recyclerView.addHeaderView(header);
        mAdapter = new LocalMusicAdapter(getContext());
        mAdapter.setOnItemActionListener(new LocalMusicAdapter.OnItemActionListener() {
            @Override
            public void onItemClicked(int position) {
                // In folder mode the position selects a folder from the view model; otherwise it
                // indexes the play queue.
                if (mViewModel.isFolderMode()) {
                    openFolder(mViewModel.getCurrentFolder(position));
                } else {
                    play(position);
                }
            }

            @Override
            public void onMoreMenuClicked(int position) {
                confirmDelete(position);
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);

        mViewModel.getItems().observe(getViewLifecycleOwner(), items -> mAdapter.setItems(items));
        mViewModel.getPermissionNeededForDelete().observe(getViewLifecycleOwner(), this::requestDeletePermission);
        mViewModel.getDataRepo().getDownloadedPlaylist().observe(getViewLifecycleOwner(), playlist -> {
            mDownloadedPlaylist = playlist;
            String title = getString(R.string.dl_downloads_entry);
            // With a playlist of 5 streams the entry reads "title (5)"; with no playlist only the
            // title shows.
            mTvDownloadsEntry.setText(playlist == null ? title : title + " (" + playlist.getStream_count() + ")");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list picks up changes made while the fragment was away,
        // such as newly granted storage permission or finished downloads.
        load();
    }

    /** Loads what the spinner chooses: songs, albums, artists, or the folders (the open folder's songs). */
    private void load() {
        // Without storage permission nothing is requested and the adapter keeps whatever it showed
        // before.
        if (!PermissionUtil.hasStoragePermission(requireContext())) {
            return;
        }
        switch (mSpLocalView.getSelectedItemPosition()) {
            case 1:
                mViewModel.loadAlbums(requireContext());
                break;
            case 2:
                mViewModel.loadArtist(requireContext());
                break;
            case 3:
                if (mFolder != null) {
                    mViewModel.loadSongsForFolder(requireContext(), mFolder);
                } else {
                    mViewModel.loadFolders(requireContext());
                }
                break;
            default:
                mViewModel.loadSongs(requireContext());
        }
    }

    /** Shows the folder's songs, its name above them to go back by; null goes back to the list. */
    private void openFolder(Folder folder) {
        mFolder = folder;
        mTvLocalSongs.setText(folder == null ? getString(R.string.dl_local_songs) : folder.getName());
        // A resource id of 0 means no drawable, so the back icon shows only beside a folder name.
        mTvLocalSongs.setCompoundDrawablesRelativeWithIntrinsicBounds(folder == null ? 0 : R.drawable.ic_back, 0, 0, 0);
        load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the pending music in place.
        if (requestCode == REQUEST_DELETE_PERMISSION && resultCode == android.app.Activity.RESULT_OK) {
            mViewModel.deletePendingMusic();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener and adapter with the view, because the fragment instance can outlive
        // its view.
        mAdapter.setOnItemActionListener(null);
        mBinding.recyclerView.setAdapter(null);
    }

    private void openDownloadManager() {
        if (mDownloadedPlaylist == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
        // The cast selects the Parcelable overload of putExtra; it throws ClassCastException if
        // the entity is not Parcelable.
        intent.putExtra("extra_playlist_info", (Parcelable) mDownloadedPlaylist);
        intent.putExtra("extra_playlist_id", mDownloadedPlaylist.getId());
        startActivity(intent);
    }

    private void play(int position) {
        ArrayList<MusicEntity> queue = mViewModel.getPlayQueue();
        // Out-of-range positions are ignored rather than passed on to the player.
        if (position < 0 || position >= queue.size()) {
            return;
        }
        NavigationHelper.playVideosLocal(getContext(), queue, position, "device_songs");
    }

    private void confirmDelete(int position) {
        List<LocalItem> items = mViewModel.getItems().getValue();
        // Returns when no items have arrived yet, when the position is past the end, or when the
        // row carries no media.
        if (items == null || position >= items.size() || items.get(position).getMedia() == null) {
            return;
        }
        // The entity is built before the dialog opens, so confirming acts on the row as it was
        // when tapped.
        MusicEntity musicEntity = MusicEntity.fromLocalMedia(items.get(position).getMedia());
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dl_delete_confirm)
                .setPositiveButton(R.string.common_ok,
                        (dialog, which) -> mViewModel.deletePlaylistItem(musicEntity, position))
                .setNegativeButton(R.string.create_cancel, null)
                .show();
    }

    private void requestDeletePermission(IntentSender intentSender) {
        try {
            // The fragment's own startIntentSenderForResult routes the result back to this
            // fragment's onActivityResult with the request code.
            startIntentSenderForResult(intentSender, REQUEST_DELETE_PERMISSION, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            // On failure the exception is only logged and nothing is deleted.
            e.printStackTrace();
        }
    }
}
