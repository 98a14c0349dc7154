/*
 * Single activity that hosts one page in R.id.fragment_layout, picked by the int extra
 * "fragmentType", and sets the matching title in the top bar. Each show method creates its
 * fragment lazily and adds it once. In the same transaction it hides the other created fragments
 * and then shows its own. The back image finishes the activity. No presenter or view is created
 * for the base class.
 */
package com.project.gugu.music.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.gugu.music.R;
import com.project.gugu.music.mvvm.ui.fragment.AboutFragment;
import com.project.gugu.music.mvvm.ui.fragment.FeedbackFragment;
import com.project.gugu.music.mvvm.ui.fragment.PlaylistsFragment;
import com.project.gugu.music.mvvm.ui.fragment.SingerPageFragment;
import com.project.gugu.music.mvvm.ui.fragment.SingersFragment;
import com.project.gugu.music.mvvm.ui.fragment.TopChartsFragment;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.fragment.ArtistDetailFragment;
import com.project.gugu.music.ui.fragment.PrivacyPolicyFragment;

public class CommonActivity extends BaseActivity {
    /**
     * Page codes run from 1 (CHECK_MORE_RANK) to 10 (MORE_TRACKS), each one higher than the one
     * before. Callers put one of them in the "fragmentType" extra; inserting a new code shifts
     * every later value.
     */
    public static final int CHECK_MORE_RANK = 1;
    public static final int CHECK_MORE_SINGER = CHECK_MORE_RANK + 1;
    public static final int CHECK_MORE_PLAYLIST = CHECK_MORE_SINGER + 1;
    public static final int CHECK_MORE_SINGER_LIST = CHECK_MORE_PLAYLIST + 1;
    public static final int ARTIST_DETAIL = CHECK_MORE_SINGER_LIST + 1;
    public static final int SHOW_PRIVACY_POLICY_FRAGMENT = ARTIST_DETAIL + 1;
    public static final int SHOW_FEEDBACK_FRAGMENT = SHOW_PRIVACY_POLICY_FRAGMENT + 1;
    public static final int SHOW_FAQ_FRAGMENT = SHOW_FEEDBACK_FRAGMENT + 1;
    public static final int SHOW_ABOUT_FRAGMENT = SHOW_FAQ_FRAGMENT + 1;
    public static final int MORE_TRACKS = SHOW_ABOUT_FRAGMENT + 1;

    /**
     * Each field stays null until its show method first creates the fragment. hideFragment uses
     * these nulls to skip pages that were never added.
     */
    private SingersFragment mSingersFragment;
    private TopChartsFragment mTopChartsFragment;
    private PrivacyPolicyFragment mPrivacyPolicyFragment;
    private SingerPageFragment mSingerPageFragment;
    /**
     * The FAQ page uses the same fragment class as the privacy policy, created through getInstance
     * with a page address.
     */
    private PrivacyPolicyFragment mFAQFragment;
    private PlaylistsFragment mPlaylistsFragment;
    private FeedbackFragment mFeedbackFragment;
    private AboutFragment mAboutFragment;
    private ArtistDetailFragment mArtistDetailFragment;

    /**
     * Bound in onCreate by ButterKnife.bind, which must run before init sets the title.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The top banner is set up before init so the page is added under an initialised layout.
        initTopBanner(true);
        // a recreated activity gets its page back from the fragment manager
        if (savedInstanceState == null) {
            init();
        }
    }

    @Override
    @OnClick({R.id.img_back})
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void getData() {

    }

    @Override
    public BasePresenter creatPresenter() {
        return null;
    }

    @Override
    public BaseView creatView() {
        return null;
    }

    private void init() {
        // A missing extra reads as -1 and matches no case, so no page is added and the title is
        // not set. MORE_TRACKS is also accepted but shows nothing.
        switch (getIntent().getIntExtra("fragmentType", -1)) {
            case CHECK_MORE_RANK:
                ShowMoreRankFragment();
                mTvTitle.setText(R.string.discovery_rank);
                break;
            case CHECK_MORE_SINGER:
                ShowMoreSingerFragment();
                mTvTitle.setText(R.string.singer_more);
                break;
            case CHECK_MORE_PLAYLIST:
                ShowMorePlaylistFragment();
                mTvTitle.setText(R.string.hot_playlist);
                break;
            case CHECK_MORE_SINGER_LIST:
                // The same extra is passed to the fragment and used as the title, so both show the
                // same name.
                String singerName = getIntent().getStringExtra("singerName");
                ShowSingerListFragment(singerName);
                mTvTitle.setText(singerName);
                break;
            case ARTIST_DETAIL:
                // "pid" and "artist" go to the artist detail fragment, and the artist name also
                // becomes the title.
                String pid = getIntent().getStringExtra("pid");
                String artist = getIntent().getStringExtra("artist");
                ShowArtistDetailFragment(pid, artist);
                mTvTitle.setText(artist);
                break;
            case SHOW_PRIVACY_POLICY_FRAGMENT:
                showPrivacyPolicyFragment();
                mTvTitle.setText(R.string.side_privacy_policy);
                break;
            case SHOW_FEEDBACK_FRAGMENT:
                showFeedbackFragment();
                mTvTitle.setText(R.string.feedback);
                break;
            case SHOW_FAQ_FRAGMENT:
                showFAQFragment();
                mTvTitle.setText(R.string.side_faq);
                break;
            case SHOW_ABOUT_FRAGMENT:
                showAboutFragment();
                mTvTitle.setText(R.string.about_title);
                break;

            case MORE_TRACKS:
                break;

        }
    }

    private void showPrivacyPolicyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only the first time; later calls on this activity reuse the same
        // instance and only change visibility.
        if (mPrivacyPolicyFragment == null) {
            mPrivacyPolicyFragment = new PrivacyPolicyFragment();
            transaction.add(R.id.fragment_layout, mPrivacyPolicyFragment);
        }

        // Hiding comes before show because hideFragment also hides the target fragment. The later
        // show in the same transaction leaves it visible.
        hideFragment(transaction);
        transaction.show(mPrivacyPolicyFragment);
        // commit schedules the transaction rather than running it at once. It runs from init,
        // which is only called from onCreate, before any state is saved.
        transaction.commit();
    }

    private void showFAQFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mFAQFragment == null) {
            // The page address is fixed when the fragment is created.
            mFAQFragment = PrivacyPolicyFragment.getInstance("https://www.tunes.example/FAQ.html");
            transaction.add(R.id.fragment_layout, mFAQFragment);
        }

        hideFragment(transaction);
        transaction.show(mFAQFragment);
        transaction.commit();
    }

    private void ShowMoreRankFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mTopChartsFragment == null) {
            mTopChartsFragment = new TopChartsFragment();
            transaction.add(R.id.fragment_layout, mTopChartsFragment);
        }

        hideFragment(transaction);
        transaction.show(mTopChartsFragment);
        transaction.commit();
    }

    private void ShowMoreSingerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mSingersFragment == null) {
            mSingersFragment = new SingersFragment();
            transaction.add(R.id.fragment_layout, mSingersFragment);
        }
        hideFragment(transaction);
        transaction.show(mSingersFragment);
        transaction.commit();
    }

    private void ShowMorePlaylistFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mPlaylistsFragment == null) {
            mPlaylistsFragment = new PlaylistsFragment();
            transaction.add(R.id.fragment_layout, mPlaylistsFragment);
        }

        hideFragment(transaction);
        transaction.show(mPlaylistsFragment);
        transaction.commit();
    }

    private void ShowSingerListFragment(String singer) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mSingerPageFragment == null) {
            // The singer name is fixed when the fragment is created. A later call with another
            // name would reuse the existing fragment.
            mSingerPageFragment = (SingerPageFragment) SingerPageFragment.getInstance(singer);
            transaction.add(R.id.fragment_layout, mSingerPageFragment);
        }

        hideFragment(transaction);
        transaction.show(mSingerPageFragment);
        transaction.commit();
    }

    private void ShowArtistDetailFragment(String pid, String artist) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mArtistDetailFragment == null) {
            // Created through the Kotlin companion factory with the artist id and name.
            mArtistDetailFragment = ArtistDetailFragment.Companion.newInstance(pid, artist);
            transaction.add(R.id.fragment_layout, mArtistDetailFragment);
        }

        hideFragment(transaction);
        transaction.show(mArtistDetailFragment);
        transaction.commit();
    }

    private void showFeedbackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mFeedbackFragment == null) {
            mFeedbackFragment = new FeedbackFragment();
            transaction.add(R.id.fragment_layout, mFeedbackFragment);
        }

        hideFragment(transaction);
        transaction.show(mFeedbackFragment);
        transaction.commit();
    }

    private void showAboutFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mAboutFragment == null) {
            mAboutFragment = new AboutFragment();
            transaction.add(R.id.fragment_layout, mAboutFragment);
        }
        hideFragment(transaction);
        transaction.show(mAboutFragment);
        transaction.commit();
    }

    /**
     * Hides every fragment already created in the eight fields listed here. mArtistDetailFragment
     * is not among them, so this method does not hide it.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mPrivacyPolicyFragment != null) transaction.hide(mPrivacyPolicyFragment);
        if (mFAQFragment != null) transaction.hide(mFAQFragment);
        if (mTopChartsFragment != null) transaction.hide(mTopChartsFragment);
        if (mSingersFragment != null) transaction.hide(mSingersFragment);
        if (mPlaylistsFragment != null) transaction.hide(mPlaylistsFragment);
        if (mSingerPageFragment != null) transaction.hide(mSingerPageFragment);
        if (mFeedbackFragment != null) transaction.hide(mFeedbackFragment);
        if (mAboutFragment != null) transaction.hide(mAboutFragment);
    }
}
