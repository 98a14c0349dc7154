package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.gugu.music.R;

/**
 * One row of the mine page's menu: an icon, a text and an arrow. The icon and text come from the
 * layout (sideIcon, sideText).
 */
public class SideItemView extends LinearLayout {
    private final TextView mTextView;

    public SideItemView(Context context) {
        this(context, null);
    }

    public SideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_side_item, this, true);
        ImageView iconView = findViewById(R.id.side_item_icon);
        mTextView = findViewById(R.id.side_item_text);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideItemView);
        iconView.setImageDrawable(a.getDrawable(R.styleable.SideItemView_sideIcon));
        mTextView.setText(a.getText(R.styleable.SideItemView_sideText));
        a.recycle();
    }

    public TextView getTextView() {
        return mTextView;
    }
}
