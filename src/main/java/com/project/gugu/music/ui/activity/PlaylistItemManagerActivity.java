/*
 * Edits a saved playlist's songs. The user can tick songs, select all, remove the ticked ones, add
 * them to another playlist through PlaylistAppendDialog, and drag rows to reorder them.
 * LocalPlaylistViewModel holds the items, the selection and the edit title. The layout binds to it
 * directly, and the adapter gets the view model plus an OnClickGesture that sends taps to
 * multiSelect and drag presses to the ItemTouchHelper. The home button, back press and back key
 * all call saveChanges before leaving.
 */
package com.project.gugu.music.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.project.gugu.music.R;
import com.project.gugu.music.databinding.ActivityPlaylistMusicManagerBinding;
import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.mvvm.ui.dialog.PlaylistAppendDialog;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.LocalPlaylistViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.adapter.CreatedOnlinePlaylistAdapter;
import com.project.gugu.music.utils.OnClickGesture;
import com.project.gugu.music.utils.ToastUtils;

import java.util.List;

public class PlaylistItemManagerActivity extends BaseAdActivity {
    /**
     * Smallest auto-scroll step, in pixels, used when a dragged row is pushed past the list edge.
     */
    private static final int MINIMUM_INITIAL_DRAG_VELOCITY = 12;

    ActivityPlaylistMusicManagerBinding mViewDataBinding;
    LocalPlaylistViewModel mViewModel;
    /**
     * Created in onCreate and used by the gesture's drag callback. Long-press drag is disabled, so
     * that callback is the only way a drag starts.
     */
    protected ItemTouchHelper itemTouchHelper;
    protected CreatedOnlinePlaylistAdapter mAdapter;

    @Override
    public void onClick(View view){
        // The base class handles the click first; the cases below add this screen's buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_append_playlist:
                appendToPlaylist();
                break;
            case R.id.v_select_all:
                selectAll();
                break;
            case R.id.tv_remove:
                mViewModel.removeItems();
                break;
        }
    }

    @Override
    protected View getContentView() {
        // Inflated without a parent so the binding can be made here. mViewDataBinding is assigned
        // only in this method, so it must run before onCreate reads the binding.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_playlist_music_manager,null);
        mViewDataBinding = ActivityPlaylistMusicManagerBinding.bind(view);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playlist_music_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every later line reads mViewDataBinding, which only getContentView assigns.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTopBanner(false);
        setSupportActionBar(mViewDataBinding.toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mViewDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical drag only, with no swipe directions; the callback below also turns off
        // long-press drag.
        itemTouchHelper = new ItemTouchHelper(getItemTouchCallback());
        itemTouchHelper.attachToRecyclerView(mViewDataBinding.recyclerView);

        mViewModel = obtainViewModel(this);
        mViewDataBinding.setViewModel(mViewModel);
        // The binding needs a lifecycle owner so LiveData used in the layout keeps the views up to
        // date.
        mViewDataBinding.setLifecycleOwner(this);

        // All three buttons route through onClick above.
        mViewDataBinding.tvRemove.setOnClickListener(this);
        mViewDataBinding.vSelectAll.setOnClickListener(this);
        mViewDataBinding.tvAppendPlaylist.setOnClickListener(this);

        PlaylistEntity playlistEntity = getIntent().getParcelableExtra("extra_playlist_info");
        // The adapter gets the view model so its rows can read the selection state, and the
        // gesture so taps and drags call back here.
        mAdapter = new CreatedOnlinePlaylistAdapter(this, mViewModel, getOnClickGesture());
        mViewDataBinding.recyclerView.setAdapter(mAdapter);
        // The entity is set before start(false) so the view model knows which playlist to load. It
        // may be null if the extra is absent.
        mViewModel.setPlaylistEntity(playlistEntity);
        mViewModel.start(false);

        subscribeToModel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       if (item.getItemId() == android.R.id.home)
        {
            // Changes are saved before the screen closes, just as on a back press.
            saveChanges();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        if (DEBUG) {
            Log.d(TAG, "onBackPressed called...");
        }
        // Saves before the default handling finishes the activity.
        saveChanges();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the key release of back triggers a save here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            saveChanges();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's selection listener after the activity is torn down.
        mAdapter.setSelectedListener(null);
    }

    public void subscribeToModel() {
        mViewModel.getItems().observe(this, items -> mAdapter.setItems(items));

        mViewModel.getNotifyDataSetChangedEvent().observe(this, event -> {
            // Any first-time content forces a full redraw of the list.
            if (event.getContentIfNotHandled() != null) {
                mAdapter.notifyDataSetChanged();
            }
        });

        mViewModel.getToastMessage().observe(this, event -> {
            Object content = event.getContentIfNotHandled();
            if (content instanceof Integer) {
                ToastUtils.show(this, getString((Integer) content));
            } else if (content instanceof String) {
                ToastUtils.show(this, (String) content);
            }
        });

        mViewModel.isEmpty().observe(this, isEmpty -> {});

        mViewModel.getEditTitle().observe(this, this::setTitle);
    }

    public void multiSelect(MusicEntity stream) {
        mViewModel.multiSelect(stream);
    }

    public void selectAll() {
        mViewModel.selectAll();
    }

    public void saveChanges() {
        mViewModel.saveChanges();
    }

    public void appendToPlaylist() {
        List<MusicEntity> streams = mViewModel.getSelectedItems();
        // With nothing selected the dialog is not opened; only a debug log is written.
        if (streams.isEmpty()) {
            if (DEBUG) {
                Log.d(TAG, "没有选中的歌曲");
            }
            return;
        }

        // The dialog receives every selected song at once.
        PlaylistAppendDialog.fromStreams(streams).show(getSupportFragmentManager(), TAG);
    }

    public void setTitle(String title) {
        // Without an action bar the title is silently not shown. The home-as-up settings are
        // applied again along with the title.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    protected OnClickGesture<MusicEntity> getOnClickGesture() {
        return new OnClickGesture<MusicEntity>() {
            @Override
            public void selected(MusicEntity selectedItem) {
                multiSelect(selectedItem);
            }

            @Override
            public void drag(RecyclerView.ViewHolder viewHolder) {
                // Null only before onCreate creates the helper; a drag request before then is
                // ignored.
                if (itemTouchHelper != null) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        };
    }

    private ItemTouchHelper.SimpleCallback getItemTouchCallback() {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public int interpolateOutOfBoundsScroll(RecyclerView recyclerView,
                    int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
                // Keeps the auto-scroll speed at least MINIMUM_INITIAL_DRAG_VELOCITY in the
                // direction the row sticks out. For example, a standard speed of 3 with
                // viewSizeOutOfBounds -40 gives max(12, 3) = 12 times -1 = -12, scrolling up. A
                // row not out of bounds gives signum 0, so no scroll.
                final int standardSpeed = super.interpolateOutOfBoundsScroll(recyclerView, viewSize, viewSizeOutOfBounds, totalSize, msSinceStartScroll);
                final int minimumAbsVelocity = Math.max(MINIMUM_INITIAL_DRAG_VELOCITY, Math.abs(standardSpeed));
                return minimumAbsVelocity * (int) Math.signum(viewSizeOutOfBounds);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                    RecyclerView.ViewHolder source,
                    RecyclerView.ViewHolder target) {
                // Rows of different view types can't be swapped.
                if (source.getItemViewType() == target.getItemViewType() && mAdapter != null) {
                    final int sourceIndex = source.getAdapterPosition();
                    final int targetIndex = target.getAdapterPosition();
                    // The view model swaps the items. Its boolean tells ItemTouchHelper whether
                    // the move happened.
                    return mViewModel.swapItems(sourceIndex, targetIndex);
                }
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

        };
    }


    /**
     * Obtain the ViewModel from its owner
     */
    public LocalPlaylistViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory viewModelFactory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoped to the activity through ViewModelProviders, so the same instance survives
        // configuration changes.
        return ViewModelProviders.of(activity, viewModelFactory).get(LocalPlaylistViewModel.class);
    }

}
