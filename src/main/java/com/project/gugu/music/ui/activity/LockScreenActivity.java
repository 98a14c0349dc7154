/*
 * Shows a lock-screen activity that forces portrait before Android O and paints a translucent bar
 * over the status bar area. It also dims the window almost fully. Each time it pauses, it pushes
 * its own task back to the front. It closes when an EventBus event of type 10 arrives. It needs no
 * presenter or view, so both factory methods return null.
 */
package com.project.gugu.music.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.project.gugu.music.R;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.service.eventbus.events.EventBusEvent;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.utils.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate; on Android O and later it is left
        // unset.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        initTopBanner(false);
        // The strip is as tall as the status bar plus two pixels, for example 72 becomes 74.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(this));
        mStatusView.setBackgroundResource(R.color.color_trans_black_30);
        params.height += 2;
        mStatusView.setLayoutParams(params);
        mStatusView.setVisibility(View.VISIBLE);

        // Window brightness runs from 0 to 1, so 0.001 is close to the darkest setting for this
        // window only.
        ScreenUtil.setActivityBrightness(0.001f, this);
    }

    @Override
    protected BasePresenter creatPresenter() {
        return null;
    }

    @Override
    protected BaseView creatView() {
        return null;
    }

    @Override
    public void getData() {

    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Flags 0 plainly brings this task back to the front; moveTaskToFront needs the
        // REORDER_TASKS permission.
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusEvent event) {
        if (event.getEventType() == 10) {
            finish();
        }
    }
}
