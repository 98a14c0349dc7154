/*
 * Supplies the five pages of the home ViewPager by position. The FragmentPagerAdapter base calls
 * getItem only when a page is first needed, so getItem builds pages and does not look them up;
 * getCount fixes how many positions the pager asks for.
 */
package com.project.gugu.music.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.gugu.music.ui.fragment.DiscoveryFragment;
import com.project.gugu.music.ui.fragment.DownloadsTabFragment;
import com.project.gugu.music.ui.fragment.MineFragment;
import com.project.gugu.music.ui.fragment.MyMusicFragment;
import com.project.gugu.music.ui.fragment.SearchFragment;

/**
 * 首页五个 tab: 0 下载, 1 我的音乐, 2 发现, 3 搜索, 4 我的
 */
public class MyFragmentViewPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 goes through DownloadsTabFragment.getInstance, while 1 to 3 build a new
        // fragment on each call. Any other position falls to default and gets MineFragment.
        switch (position) {
            case 0:
                return DownloadsTabFragment.getInstance();
            case 1:
                return new MyMusicFragment();
            case 2:
                return new DiscoveryFragment();
            case 3:
                return new SearchFragment();
            default:
                return new MineFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases of getItem: positions 0 to 4, with 4 reaching the default branch.
        return 5;
    }
}
