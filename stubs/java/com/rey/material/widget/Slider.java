/*
 * Stand-in for rey5137 Material's Slider (com.rey.material.widget): not the real library. A
 * SeekBar that reports its position (0..1) and value (0..100) through OnPositionChangeListener,
 * both when the user drags it and when setPosition is called. Usable from XML.
 */
package com.rey.material.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar {
    private static final int STEPS = 1000;
    /**
     * Values here always run 0..100 and positions snap to thousandths; the rey5137 Slider takes
     * its value range from its own min and max settings.
     */
    private static final int MAX_VALUE = 100;

    private OnPositionChangeListener onPositionChangeListener;
    private float position;

    public Slider(Context context) {
        super(context);
        init();
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMax(STEPS);
        position = getProgress() / (float) STEPS;
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float oldPos = position;
                position = progress / (float) STEPS;
                if (onPositionChangeListener != null) {
                    onPositionChangeListener.onPositionChanged(Slider.this, fromUser, oldPos, position,
                            Math.round(oldPos * MAX_VALUE), Math.round(position * MAX_VALUE));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.onPositionChangeListener = listener;
    }

    /** Moves the thumb to pos (0..1); the listener is told with fromUser false. */
    public void setPosition(float pos, boolean animation) {
        int progress = Math.round(Math.max(0f, Math.min(1f, pos)) * STEPS);
        if (animation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setProgress(progress, true);
        } else {
            setProgress(progress);
        }
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue);
    }
}
