package com.project.gugu.music.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.ui.activity.SplashActivity;
import com.project.gugu.music.utils.PrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher does (permissions granted): the splash screen runs its own flow, and the activity
 * it starts is opened with the intent it was given. Returns the screen reached.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    /**
     * The discovery page's carousel then starts from the server data an earlier run cached, not from its built-in
     * pictures on outside image hosts.
     */
    public static void seedDiscoveryCache() {
        PrefsUtils.putString("preload_data_discovery",
                new Gson().toJson(MyApplication.getRepository().getOtherPlaylists().blockingFirst()));
    }

    public static Activity launch() throws ClassNotFoundException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                return screen;
            }
            sleep();
        }
        throw new AssertionError("the splash screen started no activity");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
