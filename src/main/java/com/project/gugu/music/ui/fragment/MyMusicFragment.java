/*
 * Binds MyMusicViewModel, taken from MainActivity, to the page layout, and fills a
 * CollectListAdapter from the view model's observable data. Row clicks open LocalPlaylistActivity
 * or DownloadManagerActivity with the playlist as a Parcelable extra. The fragment listens to
 * EventBus only between onStart and onStop, passing download state changes and refresh requests to
 * the view model. Renaming builds a one-off dialog with its own PlaylistCreationDialogViewModel;
 * its observers and its clearing are tied to the dialog's dismissal.
 */
package com.project.gugu.music.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.databinding.FragmentMyMusicBinding;
import com.project.gugu.music.mvvm.ui.activity.DownloadManagerActivity;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistCreationDialogViewModel;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.eventbus.events.DownloadTaskEvent;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.ui.activity.LocalPlaylistActivity;
import com.project.gugu.music.ui.activity.MainActivity;
import com.project.gugu.music.ui.adapter.CollectListAdapter;
import com.project.gugu.music.ui.dialog.CreateCollectDialog;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page 1 of the main screen: counts of downloaded, downloading, history and favourite songs (bound
 * in fragment_my_music), and the groups of created and collected playlists, where a playlist can
 * be opened, renamed or deleted and a new one created.
 */
public class MyMusicFragment extends Fragment implements View.OnClickListener {
    /**
     * Nulled in onDestroyView; onClick compares clicked views against its fields, so it relies on
     * the binding being alive.
     */
    private FragmentMyMusicBinding mBinding;
    private MyMusicViewModel mViewModel;
    private CollectListAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentMyMusicBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the hosting activity through MainActivity rather than created for this
        // fragment.
        mViewModel = MainActivity.obtainViewModel(getActivity());
        // the view model outlives a language change; its group titles are read again here
        mViewModel.updateGroupTitle(getContext());
        mBinding.setViewmodel(mViewModel);
        mBinding.setLifecycleOwner(getViewLifecycleOwner());

        mBinding.rlLocal.setOnClickListener(this);
        mBinding.rlDownload.setOnClickListener(this);
        mBinding.historyLayout.setOnClickListener(this);
        mBinding.favoriteLayout.setOnClickListener(this);
        mBinding.textAddCollect.setOnClickListener(this);

        // Gets the view's lifecycle owner, so observations the adapter makes follow the view
        // rather than the fragment.
        mAdapter = new CollectListAdapter(getContext(), mViewModel, getViewLifecycleOwner());
        // The playlist's own title becomes the screen title; the position is not used.
        mAdapter.setSubItemOnClickListener((playlist, position) -> openLocalPlaylist(playlist, playlist.getTitle()));
        mAdapter.setPopupItemClickListener(new OnPopupItemClickListener<PlaylistEntity>() {
            @Override
            public void onFirstItemClick(PlaylistEntity playlist) {
                showRenameDialog(playlist);
            }

            @Override
            public void onSecondItemClick(PlaylistEntity playlist) {
                // Deletes at once from the popup, with no confirmation step here.
                mViewModel.deletePlaylist(playlist);
            }
        });
        mBinding.collectRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.collectRecycler.setAdapter(mAdapter);

        // Each emission hands the whole data set to the adapter.
        mViewModel.getObservableDatas().observe(getViewLifecycleOwner(), datas -> mAdapter.setData(datas));
        mViewModel.getToastMessage().observe(getViewLifecycleOwner(), event -> {
            // A message may be a string resource id or plain text. Anything else, including a null
            // content, shows no toast.
            Object message = event.getContentIfNotHandled();
            if (message instanceof Integer) {
                ToastUtils.show(getContext(), getString((Integer) message));
            } else if (message instanceof String) {
                ToastUtils.show(getContext(), (String) message);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Must stay paired with unregister in onStop, because EventBus throws when the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the fragment is stopped do not reach this subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBinding.collectRecycler.setAdapter(null);
        // The binding is released so the fragment does not hold the destroyed view.
        mBinding = null;
    }

    /**
     * MAIN thread mode delivers on the main thread, whatever thread posted the event, so the view
     * model can update LiveData directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        switch (event.getEventType()) {
            case 7:
                // a download started, finished or was cancelled
                mViewModel.onDownloadStateChange(((DownloadTaskEvent) event).getTaskState());
                break;
            case 13:
                // the signed-in user changed or the playlists were synced
                mViewModel.refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Both rows lead to the same download manager screen.
        if (view == mBinding.rlLocal || view == mBinding.rlDownload) {
            openDownloads();
        } else if (view == mBinding.historyLayout) {
            openLocalPlaylist(mViewModel.getHistoryPlaylist(), getString(R.string.my_music_history));
        } else if (view == mBinding.favoriteLayout) {
            openLocalPlaylist(mViewModel.getFavPlaylist(), getString(R.string.my_music_favorites));
        } else if (view == mBinding.textAddCollect) {
            CreateCollectDialog.newInstance(getContext(), null, "0").show();
        }
    }

    private void openLocalPlaylist(PlaylistEntity playlist, String title) {
        // A null playlist is ignored, so tapping before the view model has one does nothing.
        if (playlist == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LocalPlaylistActivity.class);
        intent.putExtra("extra_playlist_title", title);
        intent.putExtra("extra_playlist_info", (Parcelable) playlist);
        startActivity(intent);
    }

    private void openDownloads() {
        PlaylistEntity playlist = mViewModel.getDownloadedPlaylist();
        if (playlist == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
        intent.putExtra("extra_playlist_info", (Parcelable) playlist);
        // The id comes from the view model rather than from playlist.getId().
        intent.putExtra("extra_playlist_id", mViewModel.getDownloadedPlaylistId());
        startActivity(intent);
    }

    /**
     * The name dialog of a new playlist, filled with the playlist's name; the new name is checked
     * as CreateCollectDialog checks it and saved through PlaylistCreationDialogViewModel.
     */
    private void showRenameDialog(PlaylistEntity playlist) {
        // The dialog gets a fresh view model that no provider owns, so the dismiss listener below
        // has to clear it by hand.
        PlaylistCreationDialogViewModel viewModel = new PlaylistCreationDialogViewModel(MyApplication.getInstance(),
                Injection.provideMyMusicRepository(requireContext().getApplicationContext()));
        Dialog dialog = new Dialog(requireContext(), R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_add_collect_layout);
        MaterialEditText editName = dialog.findViewById(R.id.edit_collect_name);
        editName.setText(playlist.getTitle());
        dialog.findViewById(R.id.text_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.text_confirm).setOnClickListener(v -> {
            // The length is checked after trimming but the untrimmed text is saved. For example, "
            // rock  " passes with length 4, a 31-character name fails, and only spaces count as
            // empty.
            String name = editName.getText() == null ? "" : editName.getText().toString();
            int length = name.trim().length();
            if (length > 30) {
                editName.setError(getString(R.string.excess_length));
            } else if (length == 0) {
                editName.setError(getString(R.string.not_empty));
            } else {
                viewModel.updatePlaylist(playlist, name);
            }
        });

        // Only resource-id messages are shown; text messages are ignored by this dialog.
        Observer<Event<Object>> toastObserver = event -> {
            Object message = event.getContentIfNotHandled();
            if (message instanceof Integer) {
                ToastUtils.show(dialog.getContext(), dialog.getContext().getString((Integer) message));
            }
        };
        // Any non-null dismiss event closes the dialog, typically after a successful update.
        Observer<Event<Object>> dismissObserver = event -> {
            if (event.getContentIfNotHandled() != null) {
                dialog.dismiss();
            }
        };
        // observeForever is used because the dialog has no lifecycle owner; the observers stay
        // active until the dismiss listener removes them.
        viewModel.getToastMessage().observeForever(toastObserver);
        viewModel.getDismissEvent().observeForever(dismissObserver);
        // Runs on every way the dialog closes (cancel, confirm or back), so the observers are
        // always removed and the view model cleared exactly once per dialog.
        dialog.setOnDismissListener(d -> {
            viewModel.getToastMessage().removeObserver(toastObserver);
            viewModel.getDismissEvent().removeObserver(dismissObserver);
            viewModel.onCleared();
        });
        dialog.show();
    }
}
