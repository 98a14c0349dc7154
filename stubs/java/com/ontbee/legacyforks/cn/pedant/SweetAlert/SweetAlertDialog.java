/*
 * Stand-in for SweetAlertDialog (com.ontbee.legacyforks.cn.pedant.SweetAlert): not the real
 * library. A plain Dialog: a spinner (PROGRESS_TYPE) or the type's icon, a title, an optional
 * content text, and confirm / cancel buttons. The progress dialog has no buttons. A confirm tap
 * calls the confirm listener, or dismisses the dialog when there is none; cancel dismisses it.
 * Texts may be changed while the dialog is showing.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The constructor builds the whole layout from platform views: a spinner or an icon, a bold title,
 * content text that starts hidden, and a cancel and confirm row that stays hidden for
 * PROGRESS_TYPE. The setters then change those views directly.
 */
public class SweetAlertDialog extends Dialog {
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        if (alertType == PROGRESS_TYPE) {
            root.addView(new ProgressBar(context));
        } else {
            ImageView icon = new ImageView(context);
            // Only SUCCESS_TYPE gets the info icon; ERROR_TYPE, WARNING_TYPE and any other number
            // get the alert icon, with none of the library's animated per-type images.
            icon.setImageResource(alertType == SUCCESS_TYPE
                    ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
            root.addView(icon);
        }

        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, 0);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, 0);
        contentView.setVisibility(View.GONE);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(View.GONE);
        // Cancel can only dismiss, because this stub has no cancel listener, unlike the library.
        cancelButton.setOnClickListener(v -> dismissWithAnimation());
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        });
        buttons.addView(confirmButton);
        if (alertType == PROGRESS_TYPE) {
            buttons.setVisibility(View.GONE);
        }
        root.addView(buttons);
        setContentView(root);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        // Passing null hides the content text again.
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    /** Dismisses the dialog; the window's exit animation plays. */
    public void dismissWithAnimation() {
        dismiss();
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
