/*
 * Stand-in for recyclerview-swipe's SwipeMenuItem: not the real library. One button of a row menu:
 * an image above a text. Width and height are in px; ViewGroup.LayoutParams.MATCH_PARENT as the
 * height means the row's height, WRAP_CONTENT fits the content. Text size is in sp.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {
    private final Context context;
    private Drawable image;
    private String text;
    private int textColor = Color.BLACK;
    private int textSize = 14;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setImage(int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        this.image = drawable == null ? null : drawable.mutate();
        return this;
    }

    public Drawable getImage() {
        return image;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setTextSize(int sp) {
        this.textSize = sp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getTextSize() {
        return textSize;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
