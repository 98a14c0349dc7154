/*
 * Builds the upgrade prompt from the version string, change text and force flag passed in, and
 * forwards the update and store buttons to the listener. In a forced update the cancel button is
 * hidden, and neither back nor an outside tap can close the dialog.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.project.gugu.music.R;

/**
 * Tells of a newer app version: its number and what changed, with an update button and a Google
 * Play button. A forced update can't be put off: the later button is hidden and the dialog can't
 * be cancelled.
 */
public class UpgradeVerDialog extends Dialog implements View.OnClickListener {
    private final String mVersion;
    private final String mContent;
    private final boolean mIsForce;
    private final OnButtonClickListener mListener;

    public UpgradeVerDialog(Context context, String version, String content, boolean isForce, OnButtonClickListener listener) {
        super(context, R.style.CustomDialog);
        mVersion = version;
        mContent = content;
        mIsForce = isForce;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_ver);
        ((TextView) findViewById(R.id.tv_version)).setText(getContext().getString(R.string.upgrade_new_version, mVersion));
        ((TextView) findViewById(R.id.tv_content)).setText(mContent);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_google_play).setOnClickListener(this);
        View cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(this);
        cancel.setVisibility(mIsForce ? View.GONE : View.VISIBLE);
        // setCancelable(false) also blocks the back key and outside taps, not just the hidden
        // button.
        setCancelable(!mIsForce);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            // With a null listener these buttons do nothing except close a non-forced dialog.
            if (mListener != null) mListener.onConfirm();
        } else if (id == R.id.btn_google_play) {
            if (mListener != null) mListener.onGooglePlay();
        }
        // When the update is not forced, every button closes the dialog after its callback. When
        // it is forced, confirm and store leave it open, so the prompt stays on screen.
        if (!mIsForce || id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public interface OnButtonClickListener {
        void onConfirm();

        void onGooglePlay();
    }
}
