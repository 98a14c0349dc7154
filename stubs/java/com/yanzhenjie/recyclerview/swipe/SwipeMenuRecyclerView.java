/*
 * Stand-in for recyclerview-swipe's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), on
 * AndroidX: not the real library.
 *
 * - Header and footer views: the app's adapter is wrapped in an adapter that puts the headers
 *   before its rows and the footers after them; the app's adapter keeps getting its own
 *   positions, and ViewHolder adapter positions count the headers.
 * - Row menus: dragging a row sideways (or smoothOpenRightMenu) moves it aside and shows the menu
 *   that the SwipeMenuCreator made for the row's view type, drawn in the space it leaves. A tap on
 *   a menu item calls the SwipeMenuItemClickListener; a touch anywhere else closes the menu.
 * - Load more: when the last row of the app's adapter comes into view while more may be loaded
 *   (loadMoreFinish(..., true)), the LoadMoreListener is called once, until the next
 *   loadMoreFinish.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE + 100000;
    private static final int INNER_TYPE_MIN = Integer.MIN_VALUE + 200000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private WrapperAdapter wrapperAdapter;

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;

    private LoadMoreView loadMoreView;
    private LoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean hasMore;

    // The row whose menu is open (or being dragged or animated), its menu and how far it is moved.
    private ViewHolder menuHolder;
    private SwipeMenu menu;
    private int menuDirection;
    private float menuOffset;
    private ValueAnimator menuAnimator;

    private final MenuTouchListener menuTouchListener = new MenuTouchListener();
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        addOnItemTouchListener(menuTouchListener);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    smoothCloseMenu();
                } else if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    // ---- adapter, headers and footers ----

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        closeMenuNow();
        WrapperAdapter old = wrapperAdapter;
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        if (old != null) {
            old.release();
        }
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemInserted(wrapperAdapter.getItemCount() - 1);
        }
    }

    public int getHeaderItemCount() {
        return headerViews.size();
    }

    // ---- row menus ----

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    /** Opens the right menu of the row at position of the app's adapter, if that row is on screen. */
    public void smoothOpenRightMenu(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position + getHeaderItemCount());
        SwipeMenu rightMenu = holder == null ? null : createMenu(holder, RIGHT_DIRECTION);
        if (rightMenu == null) {
            return;
        }
        if (menuHolder != holder || menuDirection != RIGHT_DIRECTION) {
            closeMenuNow();
            menuHolder = holder;
            menu = rightMenu;
            menuDirection = RIGHT_DIRECTION;
        }
        animateMenuTo(menuWidth(menu));
    }

    public void smoothCloseMenu() {
        if (menuHolder != null) {
            animateMenuTo(0);
        }
    }

    /** The menu of one side that the creator makes for the row, or null when it is empty. */
    private SwipeMenu createMenu(ViewHolder holder, int direction) {
        SwipeMenu[] menus = createMenus(holder);
        return menus == null ? null : menus[direction == LEFT_DIRECTION ? 0 : 1];
    }

    /** The row's left and right menus (each null when empty), or null when the row has none. */
    private SwipeMenu[] createMenus(ViewHolder holder) {
        if (swipeMenuCreator == null || !isInnerType(holder.getItemViewType())) {
            return null;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, holder.getItemViewType());
        return new SwipeMenu[]{
                leftMenu.getMenuItems().isEmpty() ? null : leftMenu,
                rightMenu.getMenuItems().isEmpty() ? null : rightMenu};
    }

    private void animateMenuTo(float target) {
        if (menuAnimator != null) {
            menuAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(menuOffset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> setMenuOffset((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && target == 0) {
                    clearMenu();
                }
            }
        });
        menuAnimator = animator;
        animator.start();
    }

    private void setMenuOffset(float offset) {
        menuOffset = offset;
        if (menuHolder != null) {
            menuHolder.itemView.setTranslationX(menuDirection == RIGHT_DIRECTION ? -offset : offset);
        }
        invalidate();
    }

    private void closeMenuNow() {
        if (menuAnimator != null) {
            menuAnimator.cancel();
            menuAnimator = null;
        }
        clearMenu();
    }

    private void clearMenu() {
        if (menuHolder != null) {
            menuHolder.itemView.setTranslationX(0);
        }
        menuHolder = null;
        menu = null;
        menuOffset = 0;
        invalidate();
    }

    private void onMenuItemClicked(int index) {
        SwipeMenuBridge bridge = new SwipeMenuBridge(this, menuDirection, index,
                menuHolder.getAbsoluteAdapterPosition() - getHeaderItemCount());
        if (swipeMenuItemClickListener != null) {
            swipeMenuItemClickListener.onItemClick(bridge);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenuNow();
        super.onDetachedFromWindow();
    }

    /** A parent pager leaves a sideways drag to a row that has a menu on that side. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return super.canScrollHorizontally(direction)
                || menuTouchListener.downHasMenu(direction > 0 ? RIGHT_DIRECTION : LEFT_DIRECTION);
    }

    // ---- drawing the open menu ----

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The open menu is only painted onto this list's canvas, over the space the row leaves, so
        // its items are not views and get no focus, ripple or accessibility; the library builds
        // each menu from real item views laid beside the row.
        super.dispatchDraw(canvas);
        if (menuHolder == null || menuOffset <= 0 || menuHolder.itemView.getParent() != this) {
            return;
        }
        View row = menuHolder.itemView;
        float top = row.getTop() + row.getTranslationY();
        float bottom = row.getBottom() + row.getTranslationY();
        canvas.save();
        if (menuDirection == RIGHT_DIRECTION) {
            canvas.clipRect(row.getRight() - menuOffset, top, row.getRight(), bottom);
        } else {
            canvas.clipRect(row.getLeft(), top, row.getLeft() + menuOffset, bottom);
        }
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            drawMenuItem(canvas, items.get(i), itemRect(i));
        }
        canvas.restore();
    }

    /**
     * Each item is painted as its image and text only, with no background; the library's menu
     * items can also carry a background colour or drawable behind them.
     */
    private void drawMenuItem(Canvas canvas, SwipeMenuItem item, RectF rect) {
        Drawable image = item.getImage();
        int imageWidth = image == null ? 0 : Math.max(0, image.getIntrinsicWidth());
        int imageHeight = image == null ? 0 : Math.max(0, image.getIntrinsicHeight());
        String text = item.getText();
        applyTextStyle(item);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = text == null ? 0 : fm.descent - fm.ascent;
        float gap = imageHeight > 0 && text != null ? dp(4) : 0;
        float y = rect.centerY() - (imageHeight + gap + textHeight) / 2f;
        float cx = rect.centerX();
        if (imageHeight > 0) {
            image.setBounds(Math.round(cx - imageWidth / 2f), Math.round(y),
                    Math.round(cx + imageWidth / 2f), Math.round(y + imageHeight));
            image.draw(canvas);
        }
        if (text != null) {
            CharSequence shown = TextUtils.ellipsize(text, textPaint, rect.width(), TextUtils.TruncateAt.END);
            canvas.drawText(shown, 0, shown.length(), cx, y + imageHeight + gap - fm.ascent, textPaint);
        }
    }

    /** Where item index of the open menu is, as the menu stands now. */
    private RectF itemRect(int index) {
        View row = menuHolder.itemView;
        float top = row.getTop() + row.getTranslationY();
        float rowHeight = row.getHeight();
        float left = menuDirection == RIGHT_DIRECTION
                ? row.getRight() - menuOffset
                : row.getLeft() + menuOffset - menuWidth(menu);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < index; i++) {
            left += itemWidth(items.get(i));
        }
        SwipeMenuItem item = items.get(index);
        float height = item.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? rowHeight
                : item.getHeight() > 0 ? item.getHeight() : contentHeight(item);
        float itemTop = top + (rowHeight - height) / 2f;
        return new RectF(left, itemTop, left + itemWidth(item), itemTop + height);
    }

    private int menuItemAt(float x, float y) {
        if (menuHolder == null || menuOffset <= 0) {
            return -1;
        }
        View row = menuHolder.itemView;
        float shownLeft = menuDirection == RIGHT_DIRECTION ? row.getRight() - menuOffset : row.getLeft();
        float shownRight = menuDirection == RIGHT_DIRECTION ? row.getRight() : row.getLeft() + menuOffset;
        if (x < shownLeft || x > shownRight) {
            return -1;
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            if (itemRect(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private float menuWidth(SwipeMenu swipeMenu) {
        float width = 0;
        for (SwipeMenuItem item : swipeMenu.getMenuItems()) {
            width += itemWidth(item);
        }
        return width;
    }

    private float itemWidth(SwipeMenuItem item) {
        if (item.getWidth() > 0) {
            return item.getWidth();
        }
        applyTextStyle(item);
        float textWidth = item.getText() == null ? 0 : textPaint.measureText(item.getText());
        float imageWidth = item.getImage() == null ? 0 : Math.max(0, item.getImage().getIntrinsicWidth());
        return Math.max(textWidth, imageWidth) + 2 * dp(12);
    }

    private float contentHeight(SwipeMenuItem item) {
        applyTextStyle(item);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = item.getText() == null ? 0 : fm.descent - fm.ascent;
        float imageHeight = item.getImage() == null ? 0 : Math.max(0, item.getImage().getIntrinsicHeight());
        return imageHeight + textHeight + dp(4) + 2 * dp(8);
    }

    private void applyTextStyle(SwipeMenuItem item) {
        textPaint.setColor(item.getTextColor());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getTextSize(),
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Touches: sideways drags open a row's menu; taps on an open menu choose an item or close it. */
    private class MenuTouchListener implements OnItemTouchListener {
        private float downX;
        private float downY;
        private ViewHolder downHolder;
        private SwipeMenu[] downMenus;
        private int pressedItem = -1;
        private boolean dragging;

        boolean downHasMenu(int direction) {
            return downMenus != null && menuHolder == null
                    && downMenus[direction == LEFT_DIRECTION ? 0 : 1] != null;
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    dragging = false;
                    pressedItem = -1;
                    View child = findChildViewUnder(x, y);
                    downHolder = child == null ? null : getChildViewHolder(child);
                    downMenus = downHolder == null ? null : createMenus(downHolder);
                    if (menuHolder != null) {
                        // An open menu takes the whole gesture: a tap on an item, or closing.
                        pressedItem = menuItemAt(x, y);
                        if (pressedItem < 0) {
                            smoothCloseMenu();
                        }
                        disallowParentIntercept();
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (downMenus == null || getScrollState() != SCROLL_STATE_IDLE) {
                        return false;
                    }
                    float dx = x - downX;
                    if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(y - downY)) {
                        return false;
                    }
                    int direction = dx < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION;
                    SwipeMenu swipeMenu = downMenus[direction == LEFT_DIRECTION ? 0 : 1];
                    if (swipeMenu == null) {
                        return false;
                    }
                    closeMenuNow();
                    menuHolder = downHolder;
                    menu = swipeMenu;
                    menuDirection = direction;
                    downX = x;
                    dragging = true;
                    disallowParentIntercept();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && menuHolder != null) {
                        float moved = (e.getX() - downX) * (menuDirection == RIGHT_DIRECTION ? -1 : 1);
                        setMenuOffset(Math.max(0, Math.min(menuWidth(menu), moved)));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        settle();
                    } else if (pressedItem >= 0 && menuItemAt(e.getX(), e.getY()) == pressedItem) {
                        onMenuItemClicked(pressedItem);
                    }
                    pressedItem = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                    }
                    pressedItem = -1;
                    break;
                default:
                    break;
            }
        }

        private void disallowParentIntercept() {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        private void settle() {
            dragging = false;
            if (menuHolder != null) {
                float width = menuWidth(menu);
                animateMenuTo(menuOffset > width / 2 ? width : 0);
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }

    // ---- load more ----

    public void setLoadMoreView(LoadMoreView view) {
        this.loadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a load: records whether more may be loaded, and tells the load-more view. */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.loadingMore = false;
        this.hasMore = hasMore;
        if (loadMoreView != null) {
            loadMoreView.onLoadFinish(dataEmpty, hasMore);
        }
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || loadingMore || !hasMore || wrapperAdapter == null) {
            return;
        }
        int dataCount = wrapperAdapter.inner.getItemCount();
        if (dataCount == 0) {
            return;
        }
        int lastDataPosition = getHeaderItemCount() + dataCount - 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAdapterPosition(getChildAt(i)) >= lastDataPosition) {
                loadingMore = true;
                // Posted: this may run inside a layout pass, where the views must not change.
                post(() -> {
                    if (loadMoreView != null) {
                        loadMoreView.onLoading();
                    }
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                });
                return;
            }
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** A view that shows the load-more state (usually a footer). */
    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);
    }

    // ---- the wrapping adapter ----

    private static boolean isInnerType(int viewType) {
        return viewType >= INNER_TYPE_MIN;
    }

    private class WrapperAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderItemCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderItemCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderItemCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderItemCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + getHeaderItemCount(), toPosition + getHeaderItemCount());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private int footerStart() {
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return footerStart() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            if (position >= footerStart()) {
                return FOOTER_TYPE_BASE + position - footerStart();
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerViews.size()) {
                return Long.MIN_VALUE + position;
            }
            if (position >= footerStart()) {
                return Long.MIN_VALUE + 100000 + position - footerStart();
            }
            return inner.getItemId(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isInnerType(viewType)) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View view = viewType < FOOTER_TYPE_BASE
                    ? headerViews.get(viewType - HEADER_TYPE_BASE)
                    : footerViews.get(viewType - FOOTER_TYPE_BASE);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isInnerType(holder.getItemViewType())) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
            holder.itemView.setTranslationX(holder != menuHolder ? 0
                    : menuDirection == RIGHT_DIRECTION ? -menuOffset : menuOffset);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder == menuHolder) {
                closeMenuNow();
            }
            if (isInnerType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            return isInnerType(holder.getItemViewType()) && inner.onFailedToRecycleView(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (isInnerType(holder.getItemViewType())) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (isInnerType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
