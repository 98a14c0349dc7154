/*
 * Shows one radio button per entry in MINUTES and, on a pick, schedules or cancels an AlarmManager
 * alarm that starts WindowPlayerService with the shutdown action. The radio buttons get ids of
 * index + 1, which the checked listener converts back. checkedIndex and endTime remember the last
 * choice, so reopening the same dialog shows that choice unless the timer has already run out.
 */
package com.project.gugu.music.ui.dialog;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.project.gugu.music.R;
import com.project.gugu.music.ui.service.WindowPlayerService;
import com.project.gugu.music.utils.ToastUtils;

/**
 * Sleep timer: after the chosen number of minutes the alarm sends the player service its
 * shutdown action, which stops playback and closes the app. "Off" cancels the alarm.
 */
public class SleepTimerDialog extends Dialog {
    public static final String ACTION_SHUTDOWN = "com.freemusic.offline.usb.shutdown";
    /**
     * Index 0 means off; each other entry is the number of minutes until shutdown.
     */
    private static final int[] MINUTES = {0, 15, 30, 45, 60, 90};

    private final Context mContext;
    private int checkedIndex = 0;
    /**
     * The elapsedRealtime() value at which the alarm fires, or 0 when no timer is set.
     */
    private long endTime = 0;

    public SleepTimerDialog(Context context) {
        super(context);
        mContext = context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sleep_timer);
        RadioGroup group = findViewById(R.id.rg_sleep_timer);
        for (int i = 0; i < MINUTES.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Index i gets id i + 1, so 30 minutes (index 2) is id 3; show() and the listener add
            // or subtract 1 to map between the two.
            button.setId(i + 1);
            button.setText(MINUTES[i] == 0 ? mContext.getString(R.string.sleep_timer_off)
                    : mContext.getString(R.string.sleep_timer_minutes, MINUTES[i]));
            group.addView(button);
        }
    }

    @Override
    public void show() {
        super.show();
        // a timer that has gone off shows as "Off"
        if (SystemClock.elapsedRealtime() >= endTime) checkedIndex = 0;
        RadioGroup group = findViewById(R.id.rg_sleep_timer);
        // The listener is removed before check(), so restoring the saved choice does not itself
        // set a timer and dismiss the dialog.
        group.setOnCheckedChangeListener(null);
        group.check(checkedIndex + 1);
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            setTimer(checkedId - 1);
            dismiss();
        });
    }

    private void setTimer(int index) {
        checkedIndex = index;
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, WindowPlayerService.class).setAction(ACTION_SHUTDOWN);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getService(mContext, 0, intent, flags);
        // The same request code, intent and flags give back the earlier PendingIntent, so
        // cancelling first makes a new choice replace any running alarm.
        alarmManager.cancel(pendingIntent);
        if (MINUTES[index] == 0) {
            endTime = 0;
            ToastUtils.show(mContext, mContext.getString(R.string.sleep_timer_canceled));
        } else {
            // For 45 minutes this adds 45 * 60,000 = 2,700,000 ms; the long literal keeps the
            // product in long arithmetic.
            endTime = SystemClock.elapsedRealtime() + MINUTES[index] * 60_000L;
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, endTime, pendingIntent);
            ToastUtils.show(mContext, mContext.getString(R.string.sleep_timer_set, MINUTES[index]));
        }
    }
}
