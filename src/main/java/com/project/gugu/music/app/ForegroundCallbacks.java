/*
 * Process-wide singleton driven by activity lifecycle callbacks. It counts started activities to
 * tell foreground from background, and notifies listeners only on the 0-to-1 and 1-to-0
 * transitions. It keeps the activities that are created but not yet destroyed for
 * finishActivityStack, and records whether the most recently resumed activity is MainActivity.
 */
package com.project.gugu.music.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.project.gugu.music.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪应用前后台状态与当前页面
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    /**
     * Activities from onActivityCreated until onActivityDestroyed, in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop; any value above zero means the app is in
     * the foreground.
     */
    private int startedCount = 0;
    private boolean isMainActivity = false;

    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
        }
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static ForegroundCallbacks get() {
        if (instance == null) {
            instance = new ForegroundCallbacks();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public boolean isBackground() {
        return !isForeground();
    }

    public boolean isMainActivity() {
        return isMainActivity;
    }

    public void setMainActivity(boolean mainActivity) {
        isMainActivity = mainActivity;
    }

    public void finishActivityStack() {
        // Iterates a copy so that removals made through onActivityDestroyed cannot disturb the
        // loop; the list is then emptied.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count, so only the first start fires. Example: A starts
        // (0 to 1, foreground), B starts (1 to 2, silent), A stops (2 to 1, silent), B stops (1 to
        // 0, background).
        if (startedCount++ == 0) {
            for (Listener listener : listeners) listener.onBecameForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume overwrites the flag, so a value set through setMainActivity holds only until
        // the next resume.
        isMainActivity = activity instanceof MainActivity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            for (Listener listener : listeners) listener.onBecameBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
