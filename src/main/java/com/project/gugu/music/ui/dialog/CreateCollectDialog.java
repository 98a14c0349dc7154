/*
 * Shows a dialog that asks for a playlist name, checks it, and passes the name, a type string and
 * a list of MusicEntity items to PlaylistCreationDialogViewModel.createPlaylist. newInstance
 * stores the items and type and marks the dialog as an overlay window. onCreate inflates the
 * layout, binds the views and sizes the window. show registers observers on the view model's toast
 * and dismiss events, and onStop removes them. The view model reports back only through those
 * events, so its toasts or its dismissal reach the dialog only between show and onStop.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.gugu.music.R;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.utils.Event;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.mvvm.viewmodel.dialog.PlaylistCreationDialogViewModel;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.utils.ToastUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.List;

public class CreateCollectDialog extends Dialog  {
    @BindView(R.id.edit_collect_name)
    MaterialEditText editCollectName;
    /**
     * Holds the application context rather than the context passed in, and is used only for string
     * lookups.
     */
    private Context mContext;

    /**
     * Set in show and cleared in onStop; the same instance is kept so it can be removed from the
     * view model's LiveData.
     */
    private Observer<Event<Object>> dismissObserver;
    private Observer<Event<?>> toastMsgObserver;

    private PlaylistCreationDialogViewModel mViewModel;

    /**
     * Selects an overlay window type in init. The constructor is private and newInstance always
     * sets this to true, so every dialog built here is an overlay.
     */
    private boolean isFromWindow = false;
    /**
     * Passed unchanged to createPlaylist; the "0" default is always replaced by newInstance.
     */
    private String type = "0";
    private List<MusicEntity> streamEntities;

    private CreateCollectDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context.getApplicationContext();
        isFromWindow = false;
        // The view model is created directly, so it lives exactly as long as this dialog object.
        mViewModel = new PlaylistCreationDialogViewModel(MyApplication.getInstance(), Injection.provideMyMusicRepository(mContext.getApplicationContext()));
    }

    public static CreateCollectDialog newInstance(Context context, List<MusicEntity> entities, String type) {
        CreateCollectDialog dialog = new CreateCollectDialog(context);
        dialog.setInfo(entities);
        dialog.isFromWindow = true;
        dialog.type = type;
        return dialog;
    }


    @OnClick({R.id.text_cancel, R.id.text_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.text_confirm:
                // A null Editable gets the same error as empty input.
                if (editCollectName.getText() == null) {
                    editCollectName.setError(mContext.getString(R.string.not_empty));
                } else {
                    // Length is measured on the trimmed text: "  ab  " counts as 2 and passes,
                    // while input of only spaces counts as 0 and is rejected.
                    int length = editCollectName.getText().toString().trim().length();
                    if (length > 30) {
                        editCollectName.setError(mContext.getString(R.string.excess_length));
                    } else if (length == 0) {
                        editCollectName.setError(mContext.getString(R.string.not_empty));
                    } else {
                        // The untrimmed text is sent, so "  ab  " reaches the view model with its
                        // spaces; getStreams returns null if setInfo was never called.
                        mViewModel.createPlaylist(editCollectName.getText().toString(), type, getStreams());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_collect_layout);
        // Binding must run before init or any click, because editCollectName is set only here.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        Window window = getWindow();
        if (window != null) {
            if (isFromWindow) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Overlay types let the dialog appear from a non-activity context. The type
                    // must be set before the window is added, which is why it runs from onCreate
                    // during the first show.
                    window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
            }
            // Clearing both flags lets the name field take focus and bring up the keyboard in an
            // overlay window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // The keyboard stays hidden until the user taps the field, and when it opens the
            // window resizes instead of being covered.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Display display = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // For a 1080-pixel-wide display, the width below becomes (int)(1080 * 0.8) = 864.
            WindowManager.LayoutParams params = window.getAttributes();
            //设置在屏幕中间
            params.gravity = Gravity.CENTER;
            //设置为屏幕大小的百分比
            params.width = (int) (point.x * 0.8f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置垂直偏移量为-10%
            params.verticalMargin = -0.1f;
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Guarded because editCollectName is null until onCreate has bound the views.
     */
    public void setError(String error) {
        if (editCollectName != null) {
            editCollectName.setError(error);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the views exist before any observer can
        // touch them.
        super.show();
        // An Integer payload is treated as a string resource id, and a String is shown as it is;
        // any other payload is dropped.
        toastMsgObserver = event -> {
            Object object = event.getContentIfNotHandled();
            if (object instanceof Integer) {
                ToastUtils.show(getContext(), mContext.getString((Integer) object));
            } else if (object instanceof String) {
                ToastUtils.show(getContext(), (String) object);
            }
        };
        // Any non-null content closes the dialog via cancel, which leads to onStop and removal of
        // the observers.
        dismissObserver = event -> {
            if (event.getContentIfNotHandled() != null) {
                cancel();
            }
        };
        // observeForever is needed because a Dialog is not a LifecycleOwner; these registrations
        // stay until onStop removes them.
        mViewModel.getToastMessage().observeForever(toastMsgObserver);
        mViewModel.getDismissEvent().observeForever(dismissObserver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null checks skip removal if show never ran and make a repeated stop harmless.
        if (toastMsgObserver != null) {
            mViewModel.getToastMessage().removeObserver(toastMsgObserver);
            toastMsgObserver = null;
        }
        if (dismissObserver != null) {
            mViewModel.getDismissEvent().removeObserver(dismissObserver);
            dismissObserver = null;
        }
    }



    public void setInfo(final List<MusicEntity> listItem) {
        // Stores the caller's list reference itself, so later changes to that list are seen by
        // createPlaylist.
        streamEntities = listItem;
    }
    protected List<MusicEntity> getStreams() {
        return streamEntities;
    }
}
