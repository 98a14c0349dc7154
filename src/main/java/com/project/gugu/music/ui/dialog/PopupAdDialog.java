/*
 * A dialog fragment that, when its view is built, hosts a caller-supplied AdView in its container
 * or, if none was given, loads the default picture URI with Glide. The setters return the dialog
 * for chaining and must run before onCreateView, since the view reads them only once. A tap on
 * play or close dismisses the dialog and then reports the action. onDestroyView detaches the ad so
 * the same AdView can be shown again later.
 */
package com.project.gugu.music.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.project.gugu.music.R;

/**
 * Shown before a playlist starts playing: the preloaded rectangle ad (or the playlist's picture
 * when there is none), a play button and a close button. The listener hears ACTION_PLAY or
 * ACTION_CLOSE; the dialog then dismisses itself.
 */
public class PopupAdDialog extends DialogFragment implements View.OnClickListener {
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_PLAY = 2;

    public interface OnActionListener {
        void onAction(int action);
    }

    private AdView mAdView;
    private String mDefaultImg;
    private OnActionListener mListener;
    private FrameLayout mAdContainer;

    public PopupAdDialog setAdView(AdView adView) {
        mAdView = adView;
        return this;
    }

    public PopupAdDialog setDefaultImg(String uri) {
        mDefaultImg = uri;
        return this;
    }

    public PopupAdDialog setListener(OnActionListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_popup_ad, container, false);
        mAdContainer = view.findViewById(R.id.fl_ad_container);
        ImageView imgDefault = view.findViewById(R.id.img_default);
        if (mAdView != null) {
            // A view can have only one parent, so an ad still attached elsewhere, such as a
            // previous dialog's container, is detached first; addView would otherwise throw.
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdContainer.addView(mAdView);
            imgDefault.setVisibility(View.GONE);
        } else {
            Glide.with(imgDefault).load(mDefaultImg)
                    .placeholder(R.mipmap.icon_squre)
                    .error(R.mipmap.icon_squre)
                    .centerCrop()
                    .into(imgDefault);
        }
        view.findViewById(R.id.btn_play).setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the play button, which here is the close image, maps to
        // ACTION_CLOSE.
        int action = v.getId() == R.id.btn_play ? ACTION_PLAY : ACTION_CLOSE;
        // The state-loss-tolerant dismiss avoids a crash if the click lands after the host
        // activity has saved its state.
        dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.onAction(action);
        }
    }

    @Override
    public void onDestroyView() {
        if (mAdView != null && mAdView.getParent() == mAdContainer) {
            mAdContainer.removeView(mAdView);
        }
        super.onDestroyView();
    }
}
