package com.project.gugu.music.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.project.gugu.music.R;
import com.project.gugu.music.utils.LyricUtil;

/**
 * Lets the user write or correct the lyrics of the playing song. Save writes them to the song's
 * lyrics file (LyricUtil, <lyrics dir>/<videoId>.lrc) and then tells the listener the new text
 * and the song's video id, by which the player reloads the lyrics of that song.
 * Opened from the player's overlay, so with a context that is not an activity it is an overlay
 * window.
 */
public class LrcEditDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm(String lrc, String videoId);
    }

    private final String title;
    private final String channelTitle;
    private final String lrc;
    private final String videoId;
    private final boolean isFromWindow;

    private EditText etLrc;
    private OnConfirmListener mListener;

    public LrcEditDialog(Context context, String title, String channelTitle, String lrc, String videoId) {
        super(context);
        this.title = title;
        this.channelTitle = channelTitle;
        this.lrc = lrc;
        this.videoId = videoId;
        this.isFromWindow = !(context instanceof Activity);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_lrc_edit);

        ((TextView) findViewById(R.id.tv_lrc_edit_title)).setText(title);
        ((TextView) findViewById(R.id.tv_lrc_edit_subTitle)).setText(channelTitle);
        etLrc = findViewById(R.id.et_lrc);
        etLrc.setText(lrc);
        findViewById(R.id.tv_lrc_edit_cancel).setOnClickListener(this);
        findViewById(R.id.tv_lrc_edit_save).setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            if (isFromWindow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            // the text field needs the keyboard, also in an overlay window
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_lrc_edit_save) {
            String text = etLrc.getText().toString();
            LyricUtil.Companion.saveLyric(text, videoId, true);
            if (mListener != null) {
                mListener.onConfirm(text, videoId);
            }
            dismiss();
        } else if (id == R.id.tv_lrc_edit_cancel) {
            dismiss();
        }
    }
}
