/*
 * Lets the user reorder and delete the playlists passed in the intent. onCreate copies the extra
 * into mPlaylists, and the adapter, the drag callback and the delete handler all read and change
 * that one list in place, so list indices and row positions stay aligned. A drag swaps entries
 * step by step and only marks the list as moved. When the row is released, clearView writes the
 * whole order once through the view model's repository. A delete removes the row at once and
 * passes the playlist to the view model, and toast messages from the view model are shown as they
 * arrive.
 */
package com.project.gugu.music.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.MyMusicViewModel;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.utils.ToastUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Edits one group of the my-music page's playlists (extra "collectList"): a row dragged to a new
 * place gives the group its new order, stored when the drag ends; the delete icon of a row deletes
 * that playlist.
 */
public class PlaylistManagerActivity extends BaseAdActivity {
    /**
     * Working copy of the playlists in on-screen order. The adapter reads it by position, so every
     * change here must be followed by the matching notify call.
     */
    private final List<PlaylistEntity> mPlaylists = new ArrayList<>();
    private MyMusicViewModel mViewModel;
    private PlaylistAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlist_manager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.playlist_manager_title);
        }

        // The unchecked cast is why onCreate suppresses the warning. A missing extra leaves the
        // list empty and the screen shows no rows.
        ArrayList<PlaylistEntity> playlists = (ArrayList<PlaylistEntity>) getIntent().getSerializableExtra("collectList");
        if (playlists != null) {
            mPlaylists.addAll(playlists);
        }
        mViewModel = ViewModelFactory.obtainViewModel(this, MyMusicViewModel.class);
        // Only Integer contents are shown, read as string resource ids; any other content is
        // ignored.
        mViewModel.getToastMessage().observe(this, event -> {
            Object message = event.getContentIfNotHandled();
            if (message instanceof Integer) {
                ToastUtils.show(this, getString((Integer) message));
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlaylistAdapter();
        recyclerView.setAdapter(mAdapter);
        // Drags are vertical only, and passing 0 as the swipe directions turns swiping off.
        new ItemTouchHelper(getItemTouchCallback()).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The row is removed first so the list and adapter agree, and then the removed playlist goes
     * to the view model. The indexes stored for the remaining playlists are not rewritten here.
     */
    private void deletePlaylist(int position) {
        PlaylistEntity playlist = mPlaylists.remove(position);
        mAdapter.notifyItemRemoved(position);
        mViewModel.deletePlaylist(playlist);
    }

    /**
     * Stores the list's order as the playlists' index: the first row gets 0.
     */
    private void saveOrder() {
        // A copy of the list is sent, so drags that happen while the save runs don't change what
        // is stored. The result is ignored and errors are only printed. AutoDispose disposes the
        // subscription at the activity's matching lifecycle end.
        mViewModel.getDataRepo().updatePlaylistIndexs(new ArrayList<>(mPlaylists))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(ids -> {
                }, Throwable::printStackTrace);
    }

    private ItemTouchHelper.SimpleCallback getItemTouchCallback() {
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            // Set by any successful move during the current drag, so picking a row up and dropping
            // it in place saves nothing.
            private boolean moved = false;

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                    @NonNull RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                // A holder that is being removed or not yet laid out reports NO_POSITION (-1), and
                // refusing the move avoids swapping with that index.
                if (from < 0 || to < 0) {
                    return false;
                }
                // Dragging row 2 over row 3 swaps entries 2 and 3. A long drag is a chain of such
                // swaps, so the list always ends in the order shown.
                Collections.swap(mPlaylists, from, to);
                mAdapter.notifyItemMoved(from, to);
                moved = true;
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs when the dragged row is released, so the order is saved once per
                // drag rather than on every step. The flag is reset before saving so the next drag
                // starts clean.
                if (moved) {
                    moved = false;
                    saveOrder();
                }
            }

            // Left empty because no swipe directions are enabled.
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        };
    }

    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist_manager, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.tvTitle.setText(mPlaylists.get(position).getTitle());
        }

        @Override
        public int getItemCount() {
            return mPlaylists.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvTitle;

            Holder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_title);
                // The position is read at click time rather than bind time, because moves and
                // deletes shift rows without rebinding them.
                view.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        deletePlaylist(position);
                    }
                });
            }
        }
    }
}
