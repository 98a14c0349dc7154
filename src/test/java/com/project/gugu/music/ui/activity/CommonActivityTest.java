package com.project.gugu.music.ui.activity;


import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.project.gugu.music.R;
import com.project.gugu.music.testutil.MainLooperWait;
import com.project.gugu.music.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    @Before
    public void setUp() {
        TestServer.url();
    }

    private static RecyclerView open(Intent intent) {
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        return activity.findViewById(R.id.recycler_view);
    }

    private static Intent page(int fragmentType) {
        return new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragmentType", fragmentType);
    }

    @Test
    public void eachPageShowsItsList() {
        // page -> items the stub server has for it
        int[][] pages = {{CommonActivity.CHECK_MORE_RANK, 3}, {CommonActivity.CHECK_MORE_SINGER, 6},
                {CommonActivity.CHECK_MORE_PLAYLIST, 7}};
        for (int[] page : pages) {
            RecyclerView list = open(page(page[0]));
            MainLooperWait.until(() -> count(list) >= page[1]);
        }

        RecyclerView singer = open(page(CommonActivity.CHECK_MORE_SINGER_LIST).putExtra("singerName", "Mira Vale"));
        MainLooperWait.until(() -> count(singer) >= 2);

        RecyclerView artist = open(page(CommonActivity.ARTIST_DETAIL)
                .putExtra("pid", "artist-songs-mira-vale").putExtra("artist", "Mira Vale"));
        MainLooperWait.until(() -> count(artist) >= 2);
    }

    /** Rows with data (the load-more row of a paged list not counted). */
    private static int count(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) adapter).getData().size();
        }
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
