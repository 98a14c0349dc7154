/*
 * Stand-in for Aria's old 3.x API (com.arialyy.aria): not the real library.
 * The download engine behind Aria.download(obj): keeps the records (one DownloadEntity per url), runs at most
 * MAX_RUNNING (2) downloads at a time on background threads (the others wait in order, state WAIT, onWait), and
 * delivers every event to the registered listener proxies on the main Looper.
 * Records persist in <files dir>/aria_download_records.json (written at each state change); a record left
 * queued or running when the process ended comes back as stopped, its progress being its partial file's length.
 * Events per download: [onWait] onPre, onTaskStart (onTaskResume when continuing a partial file),
 * onTaskRunning about once a second, then one of onTaskComplete, onTaskStop, onTaskCancel, onTaskFail.
 */
package com.arialyy.aria.core.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsEntity;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadScheduler {
    private static final String TAG = "Aria";
    static final int MAX_RUNNING = 2;
    static final int PRE = 0, WAIT = 1, START = 2, RESUME = 3, RUNNING = 4, STOP = 5, CANCEL = 6, FAIL = 7,
            COMPLETE = 8;

    private static DownloadScheduler instance;

    private final Context context;
    private final File recordFile;
    private final Map<String, DownloadEntity> records = new LinkedHashMap<>();
    private final Map<String, DownloadThread> active = new HashMap<>();
    private final Map<Object, NormalTaskListener<DownloadTask>> listeners = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING, runnable -> {
        Thread thread = new Thread(runnable, "aria-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    private DownloadScheduler(Context context) {
        this.context = context;
        recordFile = new File(context.getFilesDir(), "aria_download_records.json");
        load();
    }

    /**
     * Records live in the files dir of this application context; another one gets its own scheduler, which
     * keeps the listeners registered so far.
     */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance != null && instance.context == app) return;
        DownloadScheduler old = instance;
        instance = new DownloadScheduler(app);
        if (old != null) {
            synchronized (old.listeners) {
                instance.listeners.putAll(old.listeners);
            }
        }
    }

    public static synchronized DownloadScheduler get() {
        if (instance == null) throw new IllegalStateException("Aria.init(Context) has not been called");
        return instance;
    }

    @SuppressWarnings("unchecked")
    void register(Object obj) {
        String name = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            NormalTaskListener<DownloadTask> proxy = (NormalTaskListener<DownloadTask>)
                    Class.forName(name, true, obj.getClass().getClassLoader()).getDeclaredConstructor().newInstance();
            proxy.setListener(obj);
            synchronized (listeners) {
                listeners.put(obj, proxy);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no listener proxy " + name, e);
        }
    }

    void unRegister(Object obj) {
        synchronized (listeners) {
            listeners.remove(obj);
        }
    }

    synchronized DownloadEntity getRecord(String url) {
        return records.get(url);
    }

    /** All records (state -1), those in the state, or with notIn those in any other state. */
    synchronized List<DownloadEntity> getRecords(int state, boolean notIn) {
        List<DownloadEntity> list = new ArrayList<>();
        for (DownloadEntity entity : records.values()) {
            if (state == -1 || (entity.getState() == state) != notIn) list.add(entity);
        }
        return list;
    }

    synchronized void start(String url, String filePath, String str) {
        if (active.containsKey(url)) return;
        DownloadEntity entity = records.get(url);
        boolean resume = entity != null && entity.getState() != AbsEntity.STATE_COMPLETE
                && entity.getCurrentProgress() > 0 && (filePath == null || filePath.equals(entity.getFilePath()));
        if (entity == null) {
            if (filePath == null) throw new IllegalArgumentException("setFilePath before start: " + url);
            entity = new DownloadEntity(url);
            records.put(url, entity);
        }
        if (filePath != null) entity.setFilePath(filePath);
        if (str != null) entity.setStr(str);
        if (!resume) {
            entity.setCurrentProgress(0);
            entity.setFileSize(0);
        }
        entity.setState(AbsEntity.STATE_WAIT);
        DownloadThread thread = new DownloadThread(this, entity, resume);
        active.put(url, thread);
        save();
        if (active.size() > MAX_RUNNING) dispatch(WAIT, entity, null);
        executor.execute(thread);
    }

    synchronized void stop(String url) {
        DownloadThread thread = active.get(url);
        if (thread == null) return;
        if (thread.started) {
            thread.halt(false);
        } else {
            thread.withdrawn = true;
            stopped(thread.entity);
        }
    }

    synchronized void cancel(String url, boolean removeFile) {
        DownloadThread thread = active.get(url);
        if (thread != null && thread.started) {
            thread.halt(true);
            return;
        }
        if (thread != null) thread.withdrawn = true;
        DownloadEntity entity = records.get(url);
        if (entity == null) return;
        boolean complete = entity.getState() == AbsEntity.STATE_COMPLETE;
        if (complete) {
            // a finished download is no task any more: its record (and file) just go, without a callback
            records.remove(url);
            if (removeFile) deleteFile(entity);
            save();
        } else {
            cancelled(entity);
        }
    }

    synchronized void removeRecord(String url) {
        if (records.remove(url) != null) save();
    }

    synchronized void resetState(String url) {
        DownloadEntity entity = records.get(url);
        if (entity == null || active.containsKey(url) || entity.getState() == AbsEntity.STATE_COMPLETE) return;
        entity.setState(AbsEntity.STATE_STOP);
        save();
    }

    /** The thread took the download from the queue; false if it was stopped or cancelled meanwhile. */
    synchronized boolean begin(DownloadThread thread) {
        if (thread.withdrawn) return false;
        thread.started = true;
        thread.entity.setState(AbsEntity.STATE_PRE);
        dispatch(PRE, thread.entity, null);
        return true;
    }

    synchronized void running(DownloadEntity entity, boolean resumed) {
        entity.setState(AbsEntity.STATE_RUNNING);
        save();
        dispatch(resumed ? RESUME : START, entity, null);
    }

    void progress(DownloadEntity entity) {
        dispatch(RUNNING, entity, null);
    }

    synchronized void completed(DownloadEntity entity) {
        active.remove(entity.getUrl());
        if (entity.getFileSize() <= 0) entity.setFileSize(entity.getCurrentProgress());
        entity.setState(AbsEntity.STATE_COMPLETE);
        save();
        dispatch(COMPLETE, entity, null);
    }

    synchronized void stopped(DownloadEntity entity) {
        active.remove(entity.getUrl());
        entity.setState(AbsEntity.STATE_STOP);
        save();
        dispatch(STOP, entity, null);
    }

    synchronized void failed(DownloadEntity entity, Exception e) {
        Log.w(TAG, "download failed: " + entity.getUrl(), e);
        active.remove(entity.getUrl());
        entity.setState(AbsEntity.STATE_FAIL);
        save();
        dispatch(FAIL, entity, e);
    }

    /** Removes the record and its partial file. */
    synchronized void cancelled(DownloadEntity entity) {
        active.remove(entity.getUrl());
        if (records.get(entity.getUrl()) == entity) records.remove(entity.getUrl());
        deleteFile(entity);
        entity.setState(AbsEntity.STATE_CANCEL);
        save();
        dispatch(CANCEL, entity, null);
    }

    private void dispatch(int event, DownloadEntity entity, Exception error) {
        DownloadTask task = new DownloadTask(entity);
        main.post(() -> {
            List<NormalTaskListener<DownloadTask>> proxies;
            synchronized (listeners) {
                proxies = new ArrayList<>(listeners.values());
            }
            for (NormalTaskListener<DownloadTask> proxy : proxies) {
                switch (event) {
                    case PRE: proxy.onPre(task); break;
                    case WAIT: proxy.onWait(task); break;
                    case START: proxy.onTaskStart(task); break;
                    case RESUME: proxy.onTaskResume(task); break;
                    case RUNNING: proxy.onTaskRunning(task); break;
                    case STOP: proxy.onTaskStop(task); break;
                    case CANCEL: proxy.onTaskCancel(task); break;
                    case FAIL: proxy.onTaskFail(task, error); break;
                    default: proxy.onTaskComplete(task); break;
                }
            }
        });
    }

    private static void deleteFile(DownloadEntity entity) {
        if (entity.getFilePath() != null) new File(entity.getFilePath()).delete();
    }

    private void load() {
        if (!recordFile.exists()) return;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(recordFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DownloadEntity entity = new DownloadEntity(o.getString("url"));
                entity.setFilePath(o.optString("path", null));
                entity.setStr(o.optString("str", null));
                entity.setState(o.getInt("state"));
                entity.setFileSize(o.getLong("size"));
                entity.setCurrentProgress(o.getLong("progress"));
                if (entity.getState() != AbsEntity.STATE_COMPLETE) {
                    File file = entity.getFilePath() == null ? null : new File(entity.getFilePath());
                    entity.setCurrentProgress(file != null && file.exists() ? file.length() : 0);
                    if (entity.getState() != AbsEntity.STATE_FAIL) entity.setState(AbsEntity.STATE_STOP);
                }
                records.put(entity.getUrl(), entity);
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "can't read " + recordFile, e);
        }
    }

    private void save() {
        try {
            JSONArray array = new JSONArray();
            for (DownloadEntity entity : records.values()) {
                array.put(new JSONObject()
                        .put("url", entity.getUrl())
                        .put("path", entity.getFilePath())
                        .put("str", entity.getStr())
                        .put("state", entity.getState())
                        .put("size", entity.getFileSize())
                        .put("progress", entity.getCurrentProgress()));
            }
            File tmp = new File(recordFile.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(recordFile)) throw new IOException("can't replace " + recordFile);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "can't write " + recordFile, e);
        }
    }
}
