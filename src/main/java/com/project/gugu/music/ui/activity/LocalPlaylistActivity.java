/*
 * Shows the songs of one playlist in a swipeable list and routes taps and swipe-menu actions to
 * playback, add-to-playlist, delete, download and an editor screen. onCreate reads the title and
 * the playlist entity from the intent extras and passes the entity to the view model. It then
 * wires the recycler view and adapter, and subscribes to the view model's LiveData. Those
 * observers refill the adapter, show toast messages and switch between the empty layout and the
 * content layout. The view model is started again on every resume.
 */
package com.project.gugu.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.activity.BasePlaylistActivity;
import com.project.gugu.music.mvvm.ui.adapter.BaseListAdapter;
import com.project.gugu.music.mvvm.ui.adapter.LocalPlaylistAdapter;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.project.gugu.music.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LocalPlaylistActivity extends BasePlaylistActivity<LocalPlaylistViewModel> {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.manager_toolbar)
    View toolbar;

    private LocalPlaylistAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_playlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTopBanner(true);
        setupStatusLayoutManager(statusView);

        // The view model must exist before setPlaylistEntity below and before init(), which reads
        // isLocal().
        mViewModel = obtainViewModel(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            FirebaseCrashlytics.getInstance().log("E/TAG: intent.getExtras() == null");
        } else {
            // The title extra wins over the entity's own title: with no title extra and an entity
            // titled "Rock", the screen shows "Rock".
            String title = bundle.getString("extra_playlist_title");
            PlaylistEntity playlistEntity = bundle.getParcelable("extra_playlist_info");
            if (title != null) {
                setActivityTitle(title);
            } else if (playlistEntity != null) {
                setActivityTitle(playlistEntity.getTitle());
            }
            // Without an entity the screen still builds, but the view model gets no playlist; only
            // a Crashlytics log records the bundle.
            if (playlistEntity == null) {
                FirebaseCrashlytics.getInstance().log("E/TAG: setPlaylistEntity" + bundle.toString());
            } else {
                mViewModel.setPlaylistEntity(playlistEntity);
            }
        }
        // init() must run before subscribeToModel(), because the items observer calls
        // mAdapter.setItems and mAdapter is created in init().
        init();
        subscribeToModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreate and again after returning from any other screen, so start()
        // repeats each time.
        mViewModel.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners and the adapter from the views so they no longer point back at
        // this activity's callbacks.
        if (mAdapter != null) {
            mAdapter.setOnItemActionListener(null);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setSwipeMenuItemClickListener(null);
            mRecyclerView.setAdapter(null);
        }
    }

    @Override
    public LocalPlaylistViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoped to the activity, so the same view model instance survives configuration changes.
        return ViewModelProviders.of(activity, factory).get(LocalPlaylistViewModel.class);
    }

    private void init() {
        mRecyclerView.loadMoreFinish(false, true);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // isLocal() is read only once here, so the menu layout stays fixed for the life of the
        // screen.
        mRecyclerView.setSwipeMenuCreator(getMenuCreator(true, !mViewModel.isLocal()));
        mRecyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            // The menu is closed first so it closes even when the click is ignored below.
            menuBridge.closeMenu();
            // only the right-side swipe menu carries item actions
            if (menuBridge.getDirection() != SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                return;
            }
            // The adapter position is used as an index into the view model's items; a null result
            // skips the action.
            MusicEntity musicEntity = mViewModel.getItemAtIndex(menuBridge.getAdapterPosition());
            if (musicEntity == null) {
                return;
            }
            // getPosition is the index of the tapped button within the right menu: 0 adds to a
            // playlist, 1 deletes, 2 downloads, and any other index does nothing.
            switch (menuBridge.getPosition()) {
                case 0:
                    showAppendToPlaylistDialog(musicEntity);
                    break;
                case 1:
                    deletePlaylistItem(musicEntity);
                    break;
                case 2:
                    downloadStream(musicEntity);
                    break;
                default:
                    break;
            }
        });

        mAdapter = new LocalPlaylistAdapter(this, this);
        mAdapter.setOnItemActionListener(new BaseListAdapter.OnItemActionListener() {
            @Override
            public void onItemClicked(BaseListAdapter source, int position) {
                playVideo(position);
            }

            @Override
            public void onMoreMenuClicked(int position) {
                // The "more" button opens the same right swipe menu, so its actions go through the
                // menu listener set in init().
                mRecyclerView.smoothOpenRightMenu(position);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @OnClick({R.id.img_back, R.id.toolbar_playAll, R.id.toolbar_manager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.toolbar_playAll:
                // "Play all" starts playback from the first item, index 0.
                playVideo(0);
                break;
            case R.id.toolbar_manager:
                openPlaylistEditor();
                break;
            default:
                break;
        }
    }

    private void openPlaylistEditor() {
        // With an empty queue the editor is not opened, and a toast is shown instead.
        if (mViewModel.getPlayQueue().isEmpty()) {
            ToastUtils.show(this, getString(R.string.playlist_no_data));
            return;
        }
        Intent intent = new Intent(this, PlaylistItemManagerActivity.class);
        // The cast selects the Parcelable overload of putExtra; the key is the same one onCreate
        // reads.
        intent.putExtra("extra_playlist_info", (Parcelable) mViewModel.getPlaylistEntity());
        startActivity(intent);
    }

    private void subscribeToModel() {
        mViewModel.getNotifyDataSetChangedEvent().observe(this, event -> {
            if (event.getContentIfNotHandled() != null) {
                Log.d(TAG, "getNotifyDataSetChangedEvent");
            }
        });
        mViewModel.getItems().observe(this, items -> {
            mAdapter.setItems(items);
        });
        mViewModel.getToastMessage().observe(LocalPlaylistActivity.this, (event) -> {
            // A message is either a string resource id (Integer) resolved through getString, or a
            // literal String; anything else, including null, shows nothing.
            final Object message = event.getContentIfNotHandled();
            if (message instanceof Integer) {
                ToastUtils.show(LocalPlaylistActivity.this, getString((Integer) message));
            } else if (message instanceof String) {
                ToastUtils.show(LocalPlaylistActivity.this, (String) message);
            }
        });
        mViewModel.isEmpty().observe(this, isEmpty -> {
            // Hiding the toolbar when the list is empty takes away "play all" and the manager
            // button along with the list.
            if (isEmpty) {
                showEmptyLayout();
                toolbar.setVisibility(View.GONE);
            } else {
                showSuccessLayout();
                toolbar.setVisibility(View.VISIBLE);
            }
        });
    }
}
