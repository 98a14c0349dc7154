/*
 * Runs a server search for the query in its arguments and shows the result through the status
 * layouts of VMBaseStatusFragment: loading, then success, empty or error. The response is split
 * into two play lists: songs with a download URL become audios, and the rest become videos. Each
 * non-empty list becomes a titled section with native ads merged in. Clicks map an adapter row
 * back to its song and play the list that holds it, from that song's index. The two lists are
 * rebuilt by loadData and read by the click listener.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.ui.fragment.base.VMBaseStatusFragment;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.service.entity.AudioListSection;
import com.project.gugu.music.service.entity.YYPlaylist;
import com.project.gugu.music.ui.adapter.AudioListAdapter;
import com.project.gugu.music.utils.AdHelper;
import com.project.gugu.music.utils.NavigationHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's songs for a query in two sections, free music (audio files) and YouTube videos,
 * with native ads between the songs; a tap plays the song's section from that song.
 */
public class SearchResultFragment extends VMBaseStatusFragment {
    /**
     * Bundle key under which getInstance stores the query and getQuery reads it.
     */
    private static final String ARG_QUERY = "query";

    private AudioListAdapter mAdapter;
    /**
     * Index in these lists is the play position, which differs from adapter positions because the
     * adapter also holds section titles and ads.
     */
    private final ArrayList<MusicEntity> mAudios = new ArrayList<>();
    private final ArrayList<MusicEntity> mVideos = new ArrayList<>();

    public static SearchResultFragment getInstance(String query) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    private String getQuery() {
        // Returns null when no arguments were set; loadData then does nothing.
        return getArguments() == null ? null : getArguments().getString(ARG_QUERY);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_online_list, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AudioListAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AudioListSection section = mAdapter.getItem(position);
            // Section titles and ad rows are not audio, so tapping them does nothing.
            if (!section.isAudio()) return;
            MusicEntity music = section.getAudio();
            if (mAudios.contains(music)) {
                // The source string is the list kind plus the query, for example
                // "search_audio:piano".
                NavigationHelper.playAudios(getContext(), mAudios, mAudios.indexOf(music), "search_audio:" + getQuery());
            } else {
                // Every song lands in exactly one of the two lists, so a song missing from the
                // audios is looked up in the videos.
                NavigationHelper.playVideos(getContext(), mVideos, mVideos.indexOf(music), "search_video:" + getQuery());
            }
        });
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContentView comes from the base class, which holds the view returned by
        // onCreateContentView.
        setupStatusLayoutManager(mContentView);
    }

    @Override
    public void loadData() {
        String query = getQuery();
        // An empty or null query loads nothing and leaves the status layout as it was.
        if (TextUtils.isEmpty(query)) return;
        showLoadingLayout();
        // Asks for the first page. Results are handled on the main thread, and AutoDispose ends
        // the subscription with the view's lifecycle, so no callback reaches a destroyed view.
        MyApplication.getRepository().searchMp3(query, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(resp -> {
                    // Cleared first so a reload replaces the old results instead of appending to
                    // them.
                    mAudios.clear();
                    mVideos.clear();
                    if (resp.getSongs() != null) {
                        for (YYPlaylist.SongsBean songsBean : resp.getSongs()) {
                            MusicEntity music = MusicEntity.fromSongsBean(songsBean);
                            // Beans that fail to convert are skipped.
                            if (music == null) continue;
                            // For example, five songs of which three have a download URL give
                            // three audios and two videos.
                            if (TextUtils.isEmpty(music.getDownloadUrl())) {
                                mVideos.add(music);
                            } else {
                                music.setType(3);
                                mAudios.add(music);
                            }
                        }
                    }
                    List<AudioListSection> sections = new ArrayList<>();
                    addSection(sections, getString(R.string.search_section_audio), mAudios);
                    addSection(sections, getString(R.string.search_section_video), mVideos);
                    mAdapter.setList(sections);
                    // Empty only when both lists are empty, since each non-empty list adds at
                    // least its title.
                    if (sections.isEmpty()) {
                        showEmptyLayout();
                    } else {
                        showSuccessLayout();
                    }
                }, throwable -> showErrorLayout());
    }

    private static void addSection(List<AudioListSection> sections, String title, List<MusicEntity> songs) {
        // An empty list adds neither a title nor rows.
        if (songs.isEmpty()) return;
        sections.add(new AudioListSection(title));
        // The merge gets a copy, so the play lists never contain ads.
        for (Object item : AdHelper.getInstance().mergeNativeAds(new ArrayList<Object>(songs))) {
            if (item instanceof NativeAd) {
                sections.add(new AudioListSection((NativeAd) item));
            } else {
                // Everything that is not a NativeAd is taken to be one of the section's songs.
                sections.add(new AudioListSection((MusicEntity) item));
            }
        }
    }
}
