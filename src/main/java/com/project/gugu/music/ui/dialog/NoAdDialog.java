/*
 * Offers to watch a rewarded video. The fromWhere passed in picks the message: 0 gives one text
 * and any other value gives the other. The same fromWhere is handed back to the listener when the
 * watch button is pressed, while cancel only dismisses.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.project.gugu.music.R;
import com.project.gugu.music.ui.interfaces.OnAdListener;

/**
 * 观看激励视频: fromWhere 0 暂时去广告, 1 解锁下载次数
 */
public class NoAdDialog extends Dialog {
    private final int fromWhere;
    private final OnAdListener listener;

    public NoAdDialog(Context context, int fromWhere, OnAdListener listener) {
        super(context);
        this.fromWhere = fromWhere;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_ad);
        TextView message = findViewById(R.id.tv_message);
        message.setText(fromWhere == 0 ? R.string.no_ad_message : R.string.unlock_download_message);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_watch).setOnClickListener(v -> {
            // The dialog is dismissed before the listener is called, so it is already gone when
            // the listener acts on fromWhere; a null listener makes the button only close the
            // dialog.
            dismiss();
            if (listener != null) listener.onAd(fromWhere);
        });
    }
}
