/*
 * Search screen over one playlist's items. Each query change or search action stores the query in
 * LocalSearchViewModel; its query LiveData triggers search, and its items LiveData fills the
 * adapter. Rows reuse the base class swipe menu with add and delete, and tapping a row plays it
 * through the inherited playVideo.
 */
package com.project.gugu.music.mvvm.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.freemusic.offline.usb.R;
import com.project.gugu.music.mvvm.ui.adapter.BaseListAdapter;
import com.project.gugu.music.mvvm.ui.adapter.BasePlaylistAdapter;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.LocalSearchViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.ui.customview.MyLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LocalSearchActivity extends BasePlaylistActivity<LocalSearchViewModel> {
    @BindView(com.project.gugu.music.R.id.floating_search_view)
    FloatingSearchView searchView;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(com.project.gugu.music.R.id.results_panel)
    LinearLayout results_panel;
    /**
     * Hides the base class field of the same name. Code in this class uses this field, while
     * inherited methods such as playVideo and deletePlaylistItem use the base field set through
     * obtainViewModel.
     */
    protected LocalSearchViewModel mViewModel;
    protected BasePlaylistAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views before any of them is used below.
        ButterKnife.bind(this);
        mViewModel = ViewModelFactory.obtainViewModel(this, LocalSearchViewModel.class);
        PlaylistEntity playlistEntity = getIntent().getParcelableExtra("extra_playlist_info");
        if (playlistEntity != null) {
            mViewModel.setPlaylistEntity(playlistEntity);
        }
        searchView.setSearchFocused(true);
        searchView.setOnQueryChangeListener((oldQuery, newQuery) -> {
            mViewModel.setQuery(newQuery);
        });
        searchView.setOnHomeActionClickListener(() -> {
            Log.d(TAG, "onHomeClicked");
            finish();
        });
        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                // The results panel appears when the search box gains focus; nothing hides it when
                // focus clears.
                results_panel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFocusCleared() {

            }
        });
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                mViewModel.setQuery(currentQuery);
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }
        });
        // Delete is shown and download hidden, so the right menu has add at position 0 and delete
        // at position 1.
        mRecyclerView.setSwipeMenuCreator(getMenuCreator(true, false));
        mRecyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // only the right-side menu is handled
            if (direction != SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                return;
            }
            int adapterPosition = menuBridge.getAdapterPosition();
            // The item is looked up by adapter position through this class's own view model field.
            MusicEntity item = mViewModel.getItemAtIndex(adapterPosition);
            int menuPosition = menuBridge.getPosition();
            if (menuPosition == 0) {
                showAppendToPlaylistDialog(item);
            } else if (menuPosition == 1) {
                deletePlaylistItem(item);
            }
        });
        mAdapter = new BasePlaylistAdapter(this, this);
        mAdapter.setOnItemActionListener(new BaseListAdapter.OnItemActionListener() {
            @Override
            public void onItemClicked(BaseListAdapter sender, int position) {
                // Plays by list position; the base class maps the position to the queue index.
                playVideo(position);
            }

            @Override
            public void onMoreMenuClicked(int position) {
                // The row's more button opens the same right swipe menu in code.
                mRecyclerView.smoothOpenRightMenu(position);
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Runs an empty query once so results appear before the user types.
        mViewModel.search("");
        onSubscribe();
    }

    @Override
    public LocalSearchViewModel obtainViewModel(FragmentActivity activity) {
        return ViewModelFactory.obtainViewModel(this, LocalSearchViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return com.project.gugu.music.R.layout.activity_local_search;
    }

    private void onSubscribe() {
        // Each query change runs the search again, and each new items list is pushed into the
        // adapter; both observers stop with the activity lifecycle.
        mViewModel.getQuery().observe(this, query -> mViewModel.search(query));
        mViewModel.getItems().observe(this, musicEntities -> mAdapter.setItems(musicEntities));
    }
}
