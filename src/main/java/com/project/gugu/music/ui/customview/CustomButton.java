/*
 * Builds a compound button from an inflated layout holding a bordered container, an icon and a
 * label. Each constructor reads the btIcon, btColor and btText XML attributes into fields, then
 * init inflates the layout, finds the child views and applies the stored values through the public
 * setters. setColor gives the border, icon tint and text one shared color, and the setters can
 * restyle the button at runtime.
 */
package com.project.gugu.music.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.gugu.music.R;
import com.project.gugu.music.utils.CommonUtil;

public class CustomButton extends RelativeLayout {

    /**
     * Container from the inflated layout; setColor casts its background to GradientDrawable to
     * redraw the border.
     */
    private View view;

    /**
     * iconRes stays 0 when btIcon is not set.
     */
    private int iconRes = 0, btColor = 0;
    private String btText = "";
    private ImageView imgIcon;
    private TextView textView;

    public CustomButton(Context context) {
        // With null attrs no custom attributes are found, so every default in the two-argument
        // constructor applies.
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        try {
            iconRes = styledAttributes.getResourceId(R.styleable.CustomButton_btIcon, 0);
            // When btColor is absent, the default is the theme's colorAccent as resolved by
            // CommonUtil.themeAttributeToColor, with R.color.colorAccent passed as its fallback.
            btColor = styledAttributes.getColor(R.styleable.CustomButton_btColor, CommonUtil.themeAttributeToColor(R.attr.colorAccent, context, R.color.colorAccent));
            btText = styledAttributes.getString(R.styleable.CustomButton_btText);
        }finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            styledAttributes.recycle();
        }

        // Runs after the fields are read, because init applies them to the views.
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr only reaches the superclass; the custom attributes are read from attrs
        // alone.
        super(context, attrs, defStyleAttr);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        try {
            iconRes = styledAttributes.getResourceId(R.styleable.CustomButton_btIcon, 0);
            btColor = styledAttributes.getColor(R.styleable.CustomButton_btColor, CommonUtil.themeAttributeToColor(R.attr.colorAccent, context, R.color.colorAccent));
            btText = styledAttributes.getString(R.styleable.CustomButton_btText);
        }finally {
            styledAttributes.recycle();
        }
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        try {
            iconRes = styledAttributes.getResourceId(R.styleable.CustomButton_btIcon, 0);
            btColor = styledAttributes.getColor(R.styleable.CustomButton_btColor, CommonUtil.themeAttributeToColor(R.attr.colorAccent, context, R.color.colorAccent));
            btText = styledAttributes.getString(R.styleable.CustomButton_btText);
        }finally {
            styledAttributes.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        // Attaching to this makes the inflated layout a child of this view, so the lookups below
        // find its views.
        LayoutInflater.from(context).inflate(R.layout.custom_bottom_layout, this, true);
        view = findViewById(R.id.layout);
        imgIcon = findViewById(R.id.img_icon);
        textView = findViewById(R.id.text);

        // The setters dereference the views, so they must run after the lookups.
        setBtIcon(iconRes);
        setColor(btColor);
        setBtText(btText);
    }

    public void setColor(int color){
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        // With no background set, only the icon and text are recolored.
        if (drawable != null){
            // The border width comes from a dimension resource converted to whole pixels.
            drawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.coustom_button_border_width),color);
        }
        imgIcon.setColorFilter(color);
        textView.setTextColor(color);
    }

    public void setBtText(String text){
        textView.setText(text);
    }


    public void setBtIcon(int res){
        imgIcon.setImageResource(res);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
