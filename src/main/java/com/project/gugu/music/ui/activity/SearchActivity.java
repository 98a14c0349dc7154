/*
 * Runs a search screen that switches between a suggestion panel and a results pager. Typing in the
 * box or focusing it brings back the suggestion panel and filters it again. Updates to the history
 * and hot keyword LiveData replace mHistory and mHotWords and filter again as well. Tapping a
 * suggestion or submitting the box calls search, which records the query with the view model,
 * switches to the results panel and hands the query to the pager, which rebuilds its single result
 * page. A banner ad is added when ads are enabled and destroyed in onDestroy.
 */
package com.project.gugu.music.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.activity.BaseAdActivity;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.mvvm.viewmodel.MainViewModel;
import com.project.gugu.music.service.database.history.model.SearchHistoryEntry;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.ui.adapter.SearchWordAdapter;
import com.project.gugu.music.ui.fragment.SearchResultFragment;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The search screen: while typing, suggestions from the user's past searches and the server's hot
 * keywords; a search is stored in the history and its results are shown in the pager below.
 * Opened by NavigationHelper.openSearch, optionally with a query to search at once.
 */
public class SearchActivity extends BaseAdActivity {
    @BindView(R.id.tab)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(R.id.results_panel)
    LinearLayout results_panel;
    @BindView(R.id.suggestions_panel)
    FrameLayout suggestionsPanel;
    @BindView(R.id.suggestions_list)
    RecyclerView suggestionsRecyclerView;
    @BindView(R.id.floating_search_view)
    FloatingSearchView searchView;
    @BindView(R.id.ad_view)
    ViewGroup mAdView;

    private MainViewModel mViewModel;
    private SearchWordAdapter mSuggestionAdapter;
    private ResultPagerAdapter mPagerAdapter;
    /**
     * Query strings of past searches, replaced as a whole on each history update.
     */
    private List<String> mHistory = new ArrayList<>();
    private List<String> mHotWords = new ArrayList<>();
    /**
     * The last text typed into the box, which the filter reads. An empty value matches every word.
     */
    private String mTypedQuery = "";
    private AdView mBanner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mViewModel = ViewModelFactory.obtainViewModel(this, MainViewModel.class);

        mSuggestionAdapter = new SearchWordAdapter(R.layout.item_search_history);
        // A tapped suggestion is searched directly; the search box text is not changed.
        mSuggestionAdapter.setOnItemClickListener((adapter, view, position) ->
                search(mSuggestionAdapter.getItem(position)));
        suggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        suggestionsRecyclerView.setAdapter(mSuggestionAdapter);

        mPagerAdapter = new ResultPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Every text change, including clearing the box, brings the suggestion panel back over any
        // results shown.
        searchView.setOnQueryChangeListener((oldQuery, newQuery) -> {
            mTypedQuery = newQuery;
            showSuggestions();
        });
        searchView.setOnHomeActionClickListener(this::finish);
        searchView.setOnFocusChangeListener(new FloatingSearchView.OnFocusChangeListener() {
            @Override
            public void onFocus() {
                showSuggestions();
            }

            @Override
            public void onFocusCleared() {
            }
        });
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
            }

            @Override
            public void onSearchAction(String currentQuery) {
                search(currentQuery);
            }
        });

        // Entries are reduced to their query strings, and a null list counts as no history.
        mViewModel.getSearchHistory().observe(this, entries -> {
            mHistory = new ArrayList<>();
            if (entries != null) {
                for (SearchHistoryEntry entry : entries) {
                    mHistory.add(entry.getQuery());
                }
            }
            updateSuggestions();
        });
        mViewModel.getHotKeywords().observe(this, words -> {
            // A null value becomes an empty list so the filter can loop without checks.
            mHotWords = words == null ? new ArrayList<>() : words;
            updateSuggestions();
        });
        // Starts the hot keyword request; the result arrives through the observer above.
        mViewModel.loadHotKeywords();
        loadBanner();

        String query = getIntent().getStringExtra(NavigationHelper.EXTRA_SEARCH_QUERY);
        // With an empty or missing query the screen opens in typing mode, focused and showing
        // every suggestion.
        if (!TextUtils.isEmpty(query)) {
            search(query);
        } else {
            searchView.setSearchFocused(true);
            showSuggestions();
        }
    }

    private void showSuggestions() {
        suggestionsPanel.setVisibility(View.VISIBLE);
        results_panel.setVisibility(View.GONE);
        updateSuggestions();
    }

    /**
     * Past searches, then hot keywords, that contain the typed text.
     */
    private void updateSuggestions() {
        // Matching is a case-insensitive substring test on the trimmed text. For example, " Rock"
        // becomes "rock", which matches both "rock anthem" and "Hard Rock".
        String typed = mTypedQuery == null ? "" : mTypedQuery.trim().toLowerCase(Locale.ROOT);
        List<String> suggestions = new ArrayList<>();
        // History is scanned before hot words, so a word found in both keeps its history place and
        // is added once. The duplicate check is case-sensitive, so "Rock" and "rock" both stay.
        for (List<String> words : Arrays.asList(mHistory, mHotWords)) {
            for (String word : words) {
                if (word != null && !suggestions.contains(word)
                        && word.toLowerCase(Locale.ROOT).contains(typed)) {
                    suggestions.add(word);
                }
            }
        }
        mSuggestionAdapter.setList(suggestions);
    }

    private void search(String query) {
        // Blank queries are dropped. Others are trimmed before they are recorded or searched, so "
        // jazz " is saved as "jazz".
        if (query == null || query.trim().isEmpty()) return;
        query = query.trim();
        mViewModel.onSearched(query);
        suggestionsPanel.setVisibility(View.GONE);
        results_panel.setVisibility(View.VISIBLE);
        // Setting the query last makes the pager build a fresh result fragment for it.
        mPagerAdapter.setQuery(query);
    }

    private void loadBanner() {
        // With ads disabled no banner is made and mBanner stays null, which onDestroy checks.
        if (!AdHelper.getInstance().isAdEnable()) return;
        mBanner = new AdView(this);
        mBanner.setAdSize(AdSize.BANNER);
        mBanner.setAdUnitId(AppConfig.getBannerAd().getUnit_default());
        mAdView.addView(mBanner);
        mBanner.loadAd(AdHelper.getAdRequest());
    }

    @Override
    protected void onDestroy() {
        // The banner is detached and destroyed before the base class teardown runs.
        if (mBanner != null) {
            mAdView.removeView(mBanner);
            mBanner.destroy();
        }
        super.onDestroy();
    }

    /**
     * The results of the current query.
     */
    private class ResultPagerAdapter extends FragmentStatePagerAdapter {
        private String query;

        ResultPagerAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; other pages are held in the started state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void setQuery(String query) {
            this.query = query;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Every call makes a new fragment for the current query. There is only one page, so
            // position is unused.
            return SearchResultFragment.getInstance(query);
        }

        @Override
        public int getCount() {
            // There is no page until the first search, and exactly one after it.
            return query == null ? 0 : 1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop its existing page on notifyDataSetChanged, so a
            // new query replaces the old fragment instead of leaving the earlier results on
            // screen.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(R.string.search_tab_songs);
        }
    }
}
