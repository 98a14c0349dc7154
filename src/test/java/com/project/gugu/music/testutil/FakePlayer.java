/*
 * Routes the app's binding to the player service to a dynamic proxy of IMusicService, so a test
 * can read what the app asked to play. bind clears PlayManager's static service fields, builds the
 * proxy, wraps it in a Binder and registers that binder with Robolectric for WindowPlayerService.
 * The returned list is shared with the proxy's handler and fills as the app calls playPlaylist, so
 * tests wait on it after acting.
 */
package com.project.gugu.music.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;

import com.project.gugu.music.IMusicService;
import com.project.gugu.music.mvvm.player.PlayManager;
import com.project.gugu.music.ui.service.WindowPlayerService;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The player service as the app binds it, recording the arguments of each playPlaylist call.
 * PlayManager keeps its bound service for the life of the process, so it is first made to bind
 * again, as in a new process.
 */
public final class FakePlayer {

    private FakePlayer() {
    }

    public static List<Object[]> bind() {
        try {
            for (String name : new String[]{"mService", "isBinding"}) {
                Field field = PlayManager.class.getDeclaredField(name);
                field.setAccessible(true);
                // Both fields are static (set with a null target); a null mService and a false
                // isBinding make PlayManager bind again.
                field.set(null, name.equals("isBinding") ? (Object) false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Each entry is the raw argument array of one playPlaylist call, in call order.
        List<Object[]> played = new ArrayList<>();
        IMusicService player = (IMusicService) Proxy.newProxyInstance(IMusicService.class.getClassLoader(),
                new Class<?>[]{IMusicService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("playPlaylist")) played.add(args);
                    Class<?> type = method.getReturnType();
                    // A null return for a primitive return type would make the proxy throw on
                    // unboxing, so these types get zero or false.
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == long.class) return 0L;
                    return null;
                });
        Binder binder = new Binder();
        // With this descriptor, queryLocalInterface on the binder gives the proxy itself, as an
        // in-process AIDL lookup expects.
        binder.attachInterface(player, "com.project.gugu.music.IMusicService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WindowPlayerService.class), binder);
        return played;
    }
}
