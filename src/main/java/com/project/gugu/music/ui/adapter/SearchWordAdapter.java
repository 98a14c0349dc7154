/*
 * Puts each string into tv_word of whichever layout the caller passes in, so one class serves word
 * lists that use different row layouts.
 */
package com.project.gugu.music.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.project.gugu.music.R;

/**
 * Search words: hot keywords, past searches, suggestions.
 */
public class SearchWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchWordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_word, item);
    }
}
