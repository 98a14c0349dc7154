/*
 * Three static fields hold all of the state: the service proxy, a flag for a bind that is in
 * flight, and the calls waiting for it. Only callService and the ServiceConnection fill and drain
 * that list. Queued calls run inside onServiceConnected in the order they were made. Every direct
 * method catches RemoteException, prints it, and falls back to the same value it gives when
 * unbound. Nothing here synchronizes the three fields.
 */
package com.project.gugu.music.mvvm.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.project.gugu.music.IMusicService;
import com.project.gugu.music.service.database.collect.model.MusicEntity;
import com.project.gugu.music.ui.service.WindowPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The static front the screens use for the player. The first call that plays something binds
 * WindowPlayerService (which creates it) through the application context and runs once the
 * service is connected; the binding is kept for the life of the process, because the service
 * ends the process when its last client unbinds. Every other call does nothing, or gives the
 * idle value, while no service is bound.
 * Media types for playPlaylist: 0 local files, 1 YouTube videos, 3 server audio.
 */
public class PlayManager {
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; every public
     * method tests it before use.
     */
    private static IMusicService mService = null;
    /**
     * True from a successful bindService until the connection reports back. It stops a second call
     * made during binding from binding again.
     */
    private static boolean isBinding = false;
    /**
     * Holds calls made before the connection exists. Each Runnable reads mService when it runs,
     * not when it is queued.
     */
    private static final List<Runnable> pendingCalls = new ArrayList<>();

    private static final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IMusicService.Stub.asInterface(service);
            isBinding = false;
            // The list is copied and cleared before any call runs, so the calls are walked from a
            // separate copy and the shared list starts empty again.
            List<Runnable> calls = new ArrayList<>(pendingCalls);
            pendingCalls.clear();
            for (Runnable call : calls) {
                call.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The pending list is left as it is. Clearing isBinding means a later callService call
            // will bind again.
            mService = null;
            isBinding = false;
        }
    };

    /**
     * Has the shape of Runnable, but may throw RemoteException. This lets lambdas such as service
     * -> service.playPlaylist(...) compile, with the catch kept in one place.
     */
    private interface ServiceCall {
        void run(IMusicService service) throws RemoteException;
    }

    /**
     * Runs the call on the bound service, binding it first when needed.
     */
    private static void callService(Context context, ServiceCall call) {
        // The wrapper reads mService when it runs. For a queued call, onServiceConnected has
        // already assigned it before the drain.
        Runnable runnable = () -> {
            try {
                call.run(mService);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
        if (mService != null) {
            runnable.run();
            return;
        }
        // The call is queued even while a bind is under way. For example, two playPlaylist calls
        // before connection: the first binds and queues, the second only queues, and both run in
        // that order once connected.
        pendingCalls.add(runnable);
        if (!isBinding) {
            // Binding through an activity would end the binding when that activity is destroyed;
            // the application context avoids that.
            Context appContext = context.getApplicationContext();
            // If bindService returns false, isBinding stays false and the runnable stays queued,
            // so it runs only after a later call binds successfully.
            isBinding = appContext.bindService(new Intent(appContext, WindowPlayerService.class),
                    mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Replaces the play queue with the list (unless it is the same playlist) and plays the item
     * at index.
     */
    public static void playPlaylist(Context context, List<MusicEntity> list, int index, String pid, int type) {
        callService(context, service -> service.playPlaylist(list, index, pid, type));
    }

    public static void play(int position) {
        try {
            // Unlike playPlaylist, this method never binds. A play(position) made before any
            // service is connected is dropped without notice.
            if (mService != null) mService.play(position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void playPause() {
        try {
            if (mService != null) mService.playPause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        try {
            if (mService != null) mService.pause();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void next() {
        try {
            if (mService != null) mService.next();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void prev() {
        try {
            if (mService != null) mService.prev();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void seekTo(long ms) {
        try {
            if (mService != null) mService.seekTo(ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPlaying() {
        try {
            if (mService != null) return mService.isPlaying();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // When unbound or after a remote error, each getter has its own fallback: false here, -1
        // for state and window state, 0 for position, null for the playing item, and a new empty
        // list for the queue.
        return false;
    }

    public static int getPlayerState() {
        try {
            if (mService != null) return mService.getPlayerState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int position() {
        try {
            if (mService != null) return mService.position();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static MusicEntity getPlayingMusic() {
        try {
            if (mService != null) return mService.getPlayingMusic();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Callers must handle null, which is returned both when no service is bound and after a
        // RemoteException.
        return null;
    }

    public static List<MusicEntity> getPlayQueue() {
        try {
            if (mService != null) return mService.getPlayQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A fresh list is returned each time, so a caller that modifies it changes nothing shared.
        return new ArrayList<>();
    }

    public static void removeFromQueue(int position) {
        try {
            if (mService != null) mService.removeFromQueue(position);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void clearQueue() {
        try {
            if (mService != null) mService.clearQueue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static int getWindowState() {
        try {
            if (mService != null) return mService.getWindowState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static void changeWindowState(int state) {
        try {
            if (mService != null) mService.changeWindowState(state);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void updateBottomPosY(int posY) {
        try {
            if (mService != null) mService.updateBottomPosY(posY);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void changeQuality(String videoId, float currentSecond) {
        try {
            if (mService != null) mService.changeQuality(videoId, currentSecond);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public static void notifyLanguageChanged() {
        try {
            if (mService != null) mService.notifyLanguageChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
