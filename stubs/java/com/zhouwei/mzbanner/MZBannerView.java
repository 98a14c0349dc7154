/*
 * Stand-in for MZBannerView (com.zhouwei.mzbanner): not the real library. A FrameLayout with a
 * ViewPager whose pages the holders from the creator make and bind, and a row of indicator dots
 * (normal / selected drawables) at the bottom that follows the current page. Usable from XML.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages fill the whole width and this stub has no start or pause for auto-play and no scaled side
 * pages, unlike MZBannerView, which offers both.
 */
public class MZBannerView<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<T> pages = new ArrayList<>();
    private int indicatorNormalRes;
    private int indicatorSelectedRes;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    public void setIndicatorRes(int normalRes, int selectedRes) {
        this.indicatorNormalRes = normalRes;
        this.indicatorSelectedRes = selectedRes;
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows one page per item, each made by a new holder from the creator, from the first page. */
    public void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        pages.clear();
        if (data != null) pages.addAll(data);
        viewPager.setAdapter(new BannerAdapter(creator));
        // The adapter's count is just the item count, so swiping stops at the first and last page,
        // unlike MZBannerView, which loops its pages endlessly by default.
        viewPager.setCurrentItem(0, false);
        indicatorLayout.removeAllViews();
        int margin = Math.round(3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            indicatorLayout.addView(dot, lp);
        }
        updateIndicators(0);
    }

    /** Drops the pages and their views. */
    public void remove() {
        viewPager.setAdapter(null);
        pages.clear();
        indicatorLayout.removeAllViews();
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            int res = i == current ? indicatorSelectedRes : indicatorNormalRes;
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            if (res != 0) {
                dot.setImageResource(res);
            } else {
                dot.setImageDrawable(null);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {
        private final MZHolderCreator<? extends MZViewHolder<T>> creator;

        BannerAdapter(MZHolderCreator<? extends MZViewHolder<T>> creator) {
            this.creator = creator;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
