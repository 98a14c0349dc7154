/*
 * The constructor builds the view model from the application context, and setInfo must set the
 * song before a tap can append it. onCreate turns the window into an overlay and sets up the list.
 * show starts observeForever observers for both playlist sources and the two events, since a
 * Dialog is no LifecycleOwner. onStop removes them again. playlists holds local playlists first,
 * then online ones, and its index matches the list row tapped.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistAppendViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "Add to playlist" for a song of the player's queue, shown over other apps from the player's
 * overlay: lists the local and the online playlists; a tap appends the song to that playlist
 * (PlaylistAppendViewModel), "New playlist" opens CreateCollectDialog with the song.
 * The view model reports through its toast and dismiss events, observed between show and onStop.
 */
public class CollectDialog extends Dialog {
    /**
     * The application context, not the one passed in; it is used for toasts and for the
     * new-playlist dialog.
     */
    private final Context mContext;
    private final PlaylistAppendViewModel mViewModel;
    private MusicEntity stream;

    private final List<PlaylistEntity> localPlaylists = new ArrayList<>();
    private final List<PlaylistEntity> onlinePlaylists = new ArrayList<>();
    /**
     * Index i must be row i of the adapter; updateList rebuilds both from the same order.
     */
    private final List<PlaylistEntity> playlists = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private Observer<List<PlaylistEntity>> localObserver;
    private Observer<List<PlaylistEntity>> onlineObserver;
    private Observer<Event<?>> toastMsgObserver;
    private Observer<Event<Object>> dismissObserver;

    public CollectDialog(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mViewModel = new PlaylistAppendViewModel(MyApplication.getInstance(), Injection.provideMyMusicRepository(mContext));
    }

    public void setInfo(MusicEntity item) {
        stream = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_collect);

        // TYPE_APPLICATION_OVERLAY exists from Android O; older releases use TYPE_SYSTEM_ALERT.
        // Either type needs the overlay permission.
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }

        ListView listView = findViewById(R.id.lv_collect_playlists);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // With no song set, a tap does nothing.
            if (stream != null) {
                mViewModel.appendToPlaylist(playlists.get(position), Collections.singletonList(stream));
            }
        });
        findViewById(R.id.tv_collect_new).setOnClickListener(v -> {
            dismiss();
            CreateCollectDialog.newInstance(mContext, Collections.singletonList(stream), "5").show();
        });
    }

    @Override
    public void show() {
        super.show();
        // New observers are made on each show and kept in fields, so onStop can remove exactly
        // these instances.
        localObserver = list -> {
            localPlaylists.clear();
            if (list != null) localPlaylists.addAll(list);
            updateList();
        };
        onlineObserver = list -> {
            onlinePlaylists.clear();
            if (list != null) onlinePlaylists.addAll(list);
            updateList();
        };
        toastMsgObserver = event -> {
            Object object = event.getContentIfNotHandled();
            // An Integer content is read as a string resource id, and a String is shown as it is;
            // any other content is ignored.
            if (object instanceof Integer) {
                ToastUtils.show(mContext, mContext.getString((Integer) object));
            } else if (object instanceof String) {
                ToastUtils.show(mContext, (String) object);
            }
        };
        dismissObserver = event -> {
            if (event.getContentIfNotHandled() != null) {
                dismiss();
            }
        };
        mViewModel.getLocalPlaylists().observeForever(localObserver);
        mViewModel.getOnlinePlaylists().observeForever(onlineObserver);
        mViewModel.getToastMessage().observeForever(toastMsgObserver);
        mViewModel.getDismissEvent().observeForever(dismissObserver);
    }

    private void updateList() {
        // Either source changing rebuilds the whole list, local playlists first, then online ones.
        playlists.clear();
        playlists.addAll(localPlaylists);
        playlists.addAll(onlinePlaylists);
        List<String> titles = new ArrayList<>();
        for (PlaylistEntity playlist : playlists) {
            titles.add(playlist.getTitle());
        }
        adapter.clear();
        adapter.addAll(titles);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // All four observers are set together in show, so one null check covers them. It makes
        // onStop without show, or a second onStop, do nothing.
        if (localObserver != null) {
            mViewModel.getLocalPlaylists().removeObserver(localObserver);
            mViewModel.getOnlinePlaylists().removeObserver(onlineObserver);
            mViewModel.getToastMessage().removeObserver(toastMsgObserver);
            mViewModel.getDismissEvent().removeObserver(dismissObserver);
            localObserver = null;
        }
    }

    public void destroy() {
        // Dismissing runs onStop, which removes the observers before the view model is cleared.
        dismiss();
        mViewModel.onCleared();
    }
}
