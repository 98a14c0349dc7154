/*
 * Builder collects a layout, size, animation style and a callback. create inflates the layout,
 * hands it to the callback, measures it unconstrained and then builds the window. Because of that
 * measure, getWidth and getHeight report the content's size in place of WRAP_CONTENT.
 */
package com.project.gugu.music.ui.customview.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made from a layout through {@link Builder}. A wrap-content size is measured when
 * the window is created, so getWidth and getHeight give the real size before it is shown (callers
 * use them to place the window).
 */
public class CommonPopupWindow extends PopupWindow {
    private final View mContentView;

    private CommonPopupWindow(View contentView, int width, int height) {
        // Focusable window; with a non-null background and outside touches allowed, a touch
        // outside it dismisses it.
        super(contentView, width, height, true);
        mContentView = contentView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    @Override
    public int getWidth() {
        int width = super.getWidth();
        // WRAP_CONTENT is -2 and means no fixed width, so the width measured in create is returned
        // instead. For example, content measured at 300 px gives 300.
        return width == ViewGroup.LayoutParams.WRAP_CONTENT ? mContentView.getMeasuredWidth() : width;
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        return height == ViewGroup.LayoutParams.WRAP_CONTENT ? mContentView.getMeasuredHeight() : height;
    }

    /**
     * Called once with the inflated content view, to fill it and set its listeners.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutResId;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 keeps the PopupWindow's default animation.
         */
        private int mAnimationStyle = -1;
        private ViewInterface mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflated with no parent, so the root's own layout params from the XML are not
            // applied.
            View contentView = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            if (mListener != null) {
                // The callback runs before measuring, so text and visibility it sets count toward
                // the measured size.
                mListener.getChildView(contentView, mLayoutResId);
            }
            // UNSPECIFIED in both directions lets the content take its natural size.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            CommonPopupWindow popupWindow = new CommonPopupWindow(contentView, mWidth, mHeight);
            if (mAnimationStyle != -1) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            return popupWindow;
        }
    }
}
