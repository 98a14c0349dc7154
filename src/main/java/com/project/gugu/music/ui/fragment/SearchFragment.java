/*
 * Builds two lists of search words in onViewCreated: hot keywords in a three-column grid and past
 * queries in a vertical list, both opening a search for the tapped word. Observing MainViewModel
 * and requesting hot keywords wait until BaseLazyFragment calls onLazyLoad, so the view must
 * already exist by then. Clearing history goes through the view model, and the history observer
 * then refreshes the list.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.project.gugu.music.R;
import com.project.gugu.music.databinding.FragmentSearchBinding;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.MainViewModel;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;
import com.project.gugu.music.ui.adapter.SearchWordAdapter;
import com.project.gugu.music.ui.base.BaseLazyFragment;
import com.project.gugu.music.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 3 of the main screen (its toolbar shows the search bar): the server's hot keywords and the
 * user's past searches; a tap on one searches it.
 */
public class SearchFragment extends BaseLazyFragment {
    private FragmentSearchBinding mBinding;
    private MainViewModel mViewModel;
    private SearchWordAdapter mHotWordsAdapter;
    private SearchWordAdapter mHistoryAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mBinding = FragmentSearchBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Obtained with the activity rather than this fragment.
        mViewModel = ViewModelFactory.obtainViewModel(requireActivity(), MainViewModel.class);
        mBinding.setViewModel(mViewModel);
        mBinding.setLifecycleOwner(getViewLifecycleOwner());

        mHotWordsAdapter = new SearchWordAdapter(R.layout.item_search_word);
        mHotWordsAdapter.setOnItemClickListener((adapter, v, position) ->
                NavigationHelper.openSearch(getContext(), mHotWordsAdapter.getItem(position)));
        mBinding.hotWordsRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBinding.hotWordsRecycler.setAdapter(mHotWordsAdapter);

        mHistoryAdapter = new SearchWordAdapter(R.layout.item_search_history);
        mHistoryAdapter.setOnItemClickListener((adapter, v, position) ->
                NavigationHelper.openSearch(getContext(), mHistoryAdapter.getItem(position)));
        mBinding.historyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.historyRecycler.setAdapter(mHistoryAdapter);

        // The list is not touched here; it empties when the history LiveData emits again.
        mBinding.ivClearHistories.setOnClickListener(v -> mViewModel.clearSearchHistory());
    }

    @Override
    protected void onLazyLoad() {
        // Observers use the view's lifecycle owner, so this method relies on onViewCreated having
        // run.
        mViewModel.getHotKeywords().observe(getViewLifecycleOwner(), words -> mHotWordsAdapter.setList(words));
        mViewModel.getSearchHistory().observe(getViewLifecycleOwner(), entries -> {
            // Maps history entries to their query strings; a null list becomes an empty one and
            // clears the adapter.
            List<String> queries = new ArrayList<>();
            if (entries != null) {
                for (SearchHistoryEntry entry : entries) {
                    queries.add(entry.getQuery());
                }
            }
            mHistoryAdapter.setList(queries);
        });
        // Requested after the observer is attached, so the result is delivered to the grid.
        mViewModel.loadHotKeywords();
    }
}
