/*
 * Turns a list of DiscoverySection items into header rows and content rows, and each content row
 * holds its own nested RecyclerView. The nested list's layout and adapter are chosen once per view
 * type when the holder is created. Each bind then only feeds the matching data list into the
 * adapter already there, picked by its class. The header's "more" link maps the section number to
 * a CommonActivity screen, and a tapped chart opens PlaylistActivity with a playlist built from
 * it.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Intent;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;
import com.project.gugu.music.service.database.collect.model.PlaylistEntity;
import com.project.gugu.music.service.entity.DiscoverySection;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.PlaylistActivity;

/**
 * The sections of the discovery page: a header with a "more" link, then the section's content
 * in a nested list: hot playlists (type 1) as a grid, singers (type 2) in a row, charts (type 3)
 * as cards side by side.
 */
public class DiscoveryAdapter extends BaseSectionQuickAdapter<DiscoverySection, BaseViewHolder> implements LoadMoreModule {

    public DiscoveryAdapter() {
        super(R.layout.item_discovery_header);
        // The three content types share one layout and differ only in how the nested list is set
        // up when the holder is created.
        addItemType(1, R.layout.item_discovery_section);
        addItemType(2, R.layout.item_discovery_section);
        addItemType(3, R.layout.item_discovery_section);
        addChildClickViewIds(R.id.tv_more);
        // The item's section number, not its view type, decides which screen opens; see openMore.
        setOnItemChildClickListener((adapter, view, position) -> openMore(getItem(position).section));
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        RecyclerView recyclerView = viewHolder.getViewOrNull(R.id.section_recycler);
        // Holders without a nested list, such as headers, are skipped.
        if (recyclerView == null) return;
        switch (viewType) {
            case 1:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setAdapter(new PlaylistCardAdapter());
                break;
            case 2:
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new SingerAdapter());
                break;
            case 3:
                // A one-row horizontal grid lays chart cards side by side and scrolls sideways.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false));
                ChartsCardAdapter chartsAdapter = new ChartsCardAdapter();
                chartsAdapter.setOnItemClickListener((adapter, view, position) -> {
                    Intent intent = new Intent(getContext(), PlaylistActivity.class);
                    // The cast selects the Parcelable overload of putExtra for the playlist built
                    // from the chart's infos.
                    intent.putExtra("extra_playlist_info", (Parcelable) new PlaylistEntity(chartsAdapter.getItem(position).getInfos()));
                    getContext().startActivity(intent);
                });
                recyclerView.setAdapter(chartsAdapter);
                break;
            default:
                break;
        }
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, DiscoverySection item) {
        helper.setText(R.id.tv_title, item.title);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverySection item) {
        // The adapter's class, set when the holder was created, decides which of the section's
        // lists is shown. A content row with none of these adapters is left as it is.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) helper.getView(R.id.section_recycler)).getAdapter();
        if (adapter instanceof PlaylistCardAdapter) {
            ((PlaylistCardAdapter) adapter).setList(item.playlists);
        } else if (adapter instanceof SingerAdapter) {
            ((SingerAdapter) adapter).setList(item.artists);
        } else if (adapter instanceof ChartsCardAdapter) {
            ((ChartsCardAdapter) adapter).setList(item.charts);
        }
    }

    /**
     * Opens the whole list of a section: 0 hot playlists, 1 singers, 2 charts.
     */
    private void openMore(int section) {
        int fragmentType;
        switch (section) {
            case 0:
                fragmentType = CommonActivity.CHECK_MORE_PLAYLIST;
                break;
            case 1:
                fragmentType = CommonActivity.CHECK_MORE_SINGER;
                break;
            case 2:
                fragmentType = CommonActivity.CHECK_MORE_RANK;
                break;
            default:
                // Any other section number opens nothing.
                return;
        }
        Intent intent = new Intent(getContext(), CommonActivity.class);
        intent.putExtra("fragmentType", fragmentType);
        getContext().startActivity(intent);
    }
}
