/*
 * Shows the songs of the download playlist held by the activity's shared view model, and turns
 * taps and swipe actions into playback, an append dialog or a delete. The view model is fetched
 * and started in onCreate. onViewCreated then binds it to the layout, wires the swipe menu and the
 * row listener, and observes the items so that each emission refills the adapter. Swipe-menu
 * clicks are routed by the item's position in the right menu, so that position must match the
 * order the items are added in getMenuCreator. onDestroyView detaches the listeners and the
 * adapter from the recycler view.
 */
package com.project.gugu.music.mvvm.ui.fragment;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.project.gugu.music.R;
import com.project.gugu.music.databinding.BaseListFragBinding;
import com.project.gugu.music.mvvm.ui.activity.DownloadManagerActivity;
import com.project.gugu.music.mvvm.ui.adapter.BaseListAdapter;
import com.project.gugu.music.mvvm.ui.adapter.BasePlaylistAdapter;
import com.project.gugu.music.mvvm.ui.dialog.PlaylistAppendDialog;
import com.project.gugu.music.mvvm.viewmodel.DownloadViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.utils.NavigationHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

/**
 * 下载管理页的"已下载"标签: 下载歌单 (类型 "6") 的歌曲, 点击播放本地文件, 侧滑菜单添加到歌单或删除 (连同文件)。
 * 与 DownloadManagerActivity 共用 DownloadViewModel。
 */
public class DownloadedFragment extends Fragment {

    /**
     * Used as the fragment-manager tag when the append dialog is shown.
     */
    private static final String TAG = "DownloadedFragment";
    private static final String EXTRA_PLAYLIST_ID = "extra_playlist_id";

    private BaseListFragBinding mBinding;
    private DownloadViewModel mViewModel;
    private BasePlaylistAdapter mAdapter;

    /**
     * Stores the playlist id in the arguments bundle, which the system keeps when it re-creates
     * the fragment.
     */
    public static Fragment getInstance(long playlistId) {
        DownloadedFragment fragment = new DownloadedFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_PLAYLIST_ID, playlistId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity, so it outlives this fragment's view and is already set when
        // onViewCreated binds it.
        mViewModel = DownloadManagerActivity.obtainViewModel(requireActivity());
        mViewModel.start(requireActivity());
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
        // Using the view's lifecycle owner lets LiveData in the layout update, and it stops those
        // updates once the view is destroyed.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setViewModel(mViewModel);

        mBinding.recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mBinding.recyclerView.setSwipeMenuCreator(getMenuCreator());
        mBinding.recyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            // The menu is closed first, so the row slides back even when an early return below
            // skips the action.
            menuBridge.closeMenu();
            // only the right-side swipe menu carries item actions
            if (menuBridge.getDirection() != SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                return;
            }
            MusicEntity musicEntity = mViewModel.getItemAtIndex(menuBridge.getAdapterPosition());
            if (musicEntity == null) {
                return;
            }
            // Menu positions follow the order in getMenuCreator: 0 is the add item and 1 is the
            // delete item.
            switch (menuBridge.getPosition()) {
                case 0:
                    PlaylistAppendDialog.fromStream(musicEntity)
                            .show(requireActivity().getSupportFragmentManager(), TAG);
                    break;
                case 1:
                    confirmDelete(musicEntity);
                    break;
                default:
                    break;
            }
        });

        mAdapter = new BasePlaylistAdapter(getContext(), getViewLifecycleOwner());
        mAdapter.setOnItemActionListener(new BaseListAdapter.OnItemActionListener() {
            @Override
            public void onItemClicked(BaseListAdapter source, int position) {
                play(position);
            }

            @Override
            public void onMoreMenuClicked(int position) {
                // The row's more button opens the same right menu that a swipe does, so both lead
                // to the same actions.
                mBinding.recyclerView.smoothOpenRightMenu(position);
            }
        });
        mBinding.recyclerView.setAdapter(mAdapter);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a re-created view does not stack observers.
        mViewModel.getItems().observe(getViewLifecycleOwner(), items -> mAdapter.setItems(items));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the listeners and the adapter drops the recycler view's references to this
        // fragment's lambdas; a new adapter is built on the next onViewCreated.
        if (mAdapter != null) {
            mAdapter.setOnItemActionListener(null);
        }
        mBinding.recyclerView.setSwipeMenuItemClickListener(null);
        mBinding.recyclerView.setAdapter(null);
    }

    private SwipeMenuCreator getMenuCreator() {
        return (leftMenu, rightMenu, viewType) -> {
            // view types 3 and 4 (ads) get no swipe menu
            if (viewType == 3 || viewType == 4) {
                return;
            }
            // 72 dp converted to pixels, e.g. a density of 2.0 gives 144 px and 3.0 gives 216 px.
            int width = (int) (72 * getResources().getDisplayMetrics().density);
            SwipeMenuItem addItem = new SwipeMenuItem(getContext())
                    .setText(getString(R.string.dl_add_to_playlist))
                    .setImage(R.mipmap.dl_icon_add)
                    .setTextColor(Color.GRAY)
                    .setTextSize(10)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // SRC_ATOP tints only the icon's opaque pixels gray, matching the gray text.
            addItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            // Added first, so it is position 0 in the click listener.
            rightMenu.addMenuItem(addItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setText(getString(R.string.dl_delete))
                    .setImage(R.mipmap.dl_icon_cancel)
                    .setTextColor(Color.GRAY)
                    .setTextSize(10)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            deleteItem.getImage().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);
            rightMenu.addMenuItem(deleteItem);
        };
    }

    /**
     * Nothing is deleted until OK is pressed; the cancel button has no listener and only dismisses
     * the dialog.
     */
    private void confirmDelete(MusicEntity musicEntity) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.dl_delete_confirm)
                .setPositiveButton(R.string.common_ok,
                        (dialog, which) -> mViewModel.deletePlaylistItem(musicEntity, true))
                .setNegativeButton(R.string.create_cancel, null)
                .show();
    }

    /**
     * The tapped row is mapped to its index in the play queue rather than reusing the adapter
     * position, because the queue is a separate list from the view model.
     */
    private void play(int position) {
        ArrayList<MusicEntity> queue = mViewModel.getPlayQueue();
        MusicEntity item = mViewModel.getItemAtIndex(position);
        if (item == null) {
            return;
        }
        // indexOf matches with equals, so the queue must hold an entry equal to the tapped item.
        int index = queue.indexOf(item);
        // An item that is not in the queue plays nothing.
        if (index < 0) {
            return;
        }
        mViewModel.setSelectedItem(item);
        PlaylistEntity playlistEntity = mViewModel.getPlaylistEntity();
        // Falls back to a fixed id when no playlist entity is loaded.
        String playlistId = playlistEntity == null ? "my_download_playlist" : playlistEntity.getPlaylist_id();
        NavigationHelper.playVideosLocal(getContext(), queue, index, playlistId);
    }
}
