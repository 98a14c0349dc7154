/*
 * Wraps the Aria download engine in a process-wide singleton that starts, looks up and cancels
 * song downloads and keeps the music repository in step with them. Every task stores the song's
 * videoId as its extend field, and each lookup by id scans one of Aria's task lists comparing
 * getStr() against it. download() picks the storage directory, builds the file path, optionally
 * clears an earlier completed copy, starts the task and writes a repository row. The task
 * callbacks, forwarded by DownloadHelper$$DownloadListenerProxy, land in onPre and the task*
 * methods, which post DownloadTaskEvent states on the default EventBus and update or remove the
 * repository record.
 */
package com.project.gugu.music.service.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.mvvm.data.manager.OldStorageManager;
import com.project.gugu.music.mvvm.data.manager.ScopedStorageManager;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.service.entity.DownloadInfoModel;
import com.project.gugu.music.service.eventbus.events.DownloadTaskEvent;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.FilenameUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadHelper {

    private final static String TAG = DownloadHelper.class.getSimpleName();

    public static final boolean DEBUG = MyApplication.DEBUG;
    private static DownloadHelper instance;

    private Context mContext;

    /**
     * Status codes; DOWNLOAD_CANCEL shares the value 0 with UN_DOWNLOADED, so the two cannot be
     * told apart by value.
     */
    public final static int UN_DOWNLOADED = 0;
    public final static int DOWNLOADING = 1;
    public final static int DOWNLOADED = 2;
    /**
     * DELETE is the status written by upsertDownloadStream when a download is started.
     */
    public static final int DELETE = 3;
    public static final int DOWNLOAD_CANCEL = 0;
    private boolean needMigration = false;


    /**
     * Registers with Aria before storing the context; only the application context is kept, so the
     * singleton does not hold on to an Activity.
     */
    public DownloadHelper(Context context) {
        Aria.download(this).register();
        mContext = context.getApplicationContext();
    }

    public static DownloadHelper init(Context context) {
        return DownloadHelper.getInstance(context);
    }

    /**
     * Creation runs under the class lock, so concurrent first calls still build one instance;
     * later calls ignore their context argument and return the existing object.
     */
    public static DownloadHelper getInstance(Context context) {
        synchronized (DownloadHelper.class) {
            if (instance == null) {
                instance = new DownloadHelper(context);
            }
        }
        return instance;
    }

    /**
     * Reads the field without locking and throws IllegalStateException until the context-taking
     * overload has run at least once.
     */
    public static DownloadHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DownloadHelper is not initialised" +
                    " - invoke at least once with parameterised getInstance");
        }
        return instance;
    }

    /**
     * Android 10 and later without legacy external storage gets ScopedStorageManager's download
     * directory for this context; older versions, or legacy mode, get OldStorageManager's
     * directory.
     */
    public String getDownloadPath() {
        /** android 10以上 未设置android:requestLegacyExternalStorage="true"**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            return ScopedStorageManager.getDownloadStorageDir(mContext).getPath();
        }
        return OldStorageManager.getDownloadStorageDir().getPath();
    }

    /** 下载 **/
    public void download(DownloadInfoModel model, boolean isCover) {

        // The path is built as directory, "/", file name, ".", format; for a sanitised title
        // "Song" and format "mp3" it ends in "/Song.mp3".
        StringBuilder downloadPath = new StringBuilder();
        downloadPath.append(getDownloadPath()).append("/");

        try {
            String fileName = model.getTitle();
            String tempFileName = FilenameUtils.createFilename(fileName);
            // Length is measured in bytes of the default charset, not in characters; names over
            // 244 bytes are passed to CommonUtil.subStringCN with 244.
            String temp = tempFileName.getBytes().length > 244 ? CommonUtil.subStringCN(tempFileName, 244) : tempFileName;
            String fileFormat = model.getFormat();// 文件后缀名
            downloadPath.append(temp).append(".").append(fileFormat);
            // The model's local URL is set only when every step above succeeded.
            model.setLocalUrl(downloadPath.toString());

        } catch (Exception e) {
            // Failures are only recorded; the download below still runs with whatever downloadPath
            // holds at this point.
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        CompositeDisposable disposable = new CompositeDisposable();

        // On the io scheduler, and only when isCover is set, every completed task carrying this
        // videoId is cancelled (skipped for music type 3) and its file deleted, so the new
        // download replaces the old copy.
        Completable.fromAction(() -> {
            List<DownloadEntity> complete = Aria.download(instance).getAllCompleteTask();
            if (isCover && complete != null) {
                for (DownloadEntity e : complete) {
                    String videoId = e.getStr();

                    if (videoId != null && videoId.equals(model.getVideoId())) {
                        if (model.getMusicType() != 3) {
                            Aria.download(instance).load(e.getKey()).cancel();
                        }
                        File cacheFile = new File(e.getFilePath());
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {

            // Started on the main thread only after the cover step completes; the extend field set
            // here is what getStr() returns in later lookups.
            Aria.download(instance)
                    .load(model.getStreamUrl())     //读取下载地址
                    .setFilePath(downloadPath.toString()) //设置文件保存的完整路径
                    .setExtendField(model.getVideoId())
                    .start();   //启动下载
        });

        // Runs in parallel with the cover-and-start chain above and neither waits for the other;
        // the row is written with size 0 and status DELETE, and the disposable is cleared on
        // success or error.
        disposable.add(
                MyMusicRepository.getInstance()
                        .upsertDownloadStream(model, 0L, DELETE)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(operationResult -> {
                            if (DEBUG) Log.d(TAG, "insert entity:" + operationResult);
                            disposable.dispose();
                        }, throwable -> {
                            throwable.printStackTrace();
                            disposable.dispose();
                        })
        );

    }

    /** 通过歌曲videoId删除下载任务 **/
    public void delete(String id) {
        // Runs on the io scheduler and cancels only the first completed task whose extend field
        // equals id; nothing happens when the list is null or nothing matches.
        Completable.fromRunnable(() -> {
            List<DownloadEntity> complete = Aria.download(MyApplication.getInstance()).getAllCompleteTask();
            if (complete == null) {
                return;
            }

            for (DownloadEntity e : complete) {
                String videoId = e.getStr();
                if (videoId != null && videoId.equals(id)) {
                    Aria.download(instance).load(e.getKey()).cancel();
                    break;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /** 通过keyUrl删除下载的任务 **/
    public void delete(String url, boolean deleteFile) {
        // A missing entity or a key mismatch is only logged; cancel still runs for url, with
        // deleteFile passed through.
        DownloadEntity entity = Aria.download(instance).getDownloadEntity(url);
        if (entity == null || !url.equals(entity.getKey())) {
            Log.e(TAG, "delete error");
        }
        Aria.download(instance).load(url).cancel(deleteFile);
    }

    /** 正在下载的任务数量 **/
    public int getDownloadingNumber() {
        List<DownloadEntity> downloading = Aria.download(MyApplication.getInstance()).getAllNotCompleteTask();
        // Counts every task Aria reports as not complete, returning 0 when the list is null.
        return downloading == null ? 0 : downloading.size();
    }

    /** 获取所有下载任务 **/
    public List<DownloadEntity> getTaskList() {
        return Aria.download(instance).getTaskList();
    }

    /**
     * Returns -1 for a null or empty URL or an unknown task; otherwise Aria's own state value for
     * that entity.
     */
    public int getDownloadState(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        DownloadEntity entity = Aria.download(instance).getDownloadEntity(url);

        return entity == null ? -1 : entity.getState();
    }

    /**
     * Linear scan returning the first completed task whose extend field equals id, or null;
     * getNotCompleteTask does the same over unfinished tasks.
     */
    public DownloadEntity getCompleteTask(String id) {
        List<DownloadEntity> complete = Aria.download(MyApplication.getInstance()).getAllCompleteTask();
        if (complete == null) {
            return null;
        }
        for (DownloadEntity e : complete) {
            String videoId = e.getStr();
            if (videoId != null && videoId.equals(id)) {
                return e;
            }
        }
        return null;
    }

    public DownloadEntity getNotCompleteTask(String id) {
        List<DownloadEntity> complete = Aria.download(MyApplication.getInstance()).getAllNotCompleteTask();
        if (complete == null) {
            return null;
        }
        for (DownloadEntity e : complete) {
            String videoId = e.getStr();
            if (videoId != null && videoId.equals(id)) {
                return e;
            }
        }
        return null;
    }

    void onPre(DownloadTask task) {
        if (DEBUG) {
            Log.d(TAG, "onPre: " + task.getTaskName() + ", " + task.getFileSize());
        }
        //  发送预处理事件
        EventBus.getDefault().post(new DownloadTaskEvent(DownloadTaskEvent.TaskState.STATE_PRE));
    }

    void taskStart(DownloadTask task) {
        if (DEBUG) {
            Log.d(TAG, task.getTaskName() + ", " + task.getState());
        }
    }

    void taskRunning(DownloadTask task) {
    }

    void taskResume(DownloadTask task) {
    }

    void taskStop(DownloadTask task) {
    }

    void taskCancel(DownloadTask task) {

        String videoId = task.getDownloadEntity().getStr();

        // The record is kept while another unfinished task still carries the same videoId, so
        // cancelling one copy does not erase the row of a download still running.
        if (getNotCompleteTask(videoId) != null) {
            if (DEBUG) Log.e(TAG, "该视频正下载中无法删除下载信息记录: " + task.getTaskName());
            return;
        }

        CompositeDisposable disposable = new CompositeDisposable();

        // On success posts STATE_CANCEL; on error the exception is sent to Crashlytics and
        // printed, and no event is posted.
        disposable.add(MyMusicRepository.getInstance().removeDownloadStream(videoId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(FirebaseCrashlytics.getInstance()::recordException)
                .subscribe(() -> {

                    if (DEBUG) Log.d(TAG, "取消下载任务成功并移除下载实体信息");
                    EventBus.getDefault().post(new DownloadTaskEvent(DownloadTaskEvent.TaskState.STATE_CANCEL));
                    disposable.dispose();
                }, Throwable::printStackTrace)
        );
    }

    void taskFail(DownloadTask task) {
        if (task == null) {
            return;
        }
        if (DEBUG) {
            Log.e(TAG, "taskFail: " + task.getTaskName() + ", " + task.getState());
        }
        // Drops Aria's record for the failed key; the repository row is left untouched and only
        // STATE_FAIL is posted.
        Aria.download(this).load(task.getKey()).removeRecord();
        //  发送下载失败事件
        EventBus.getDefault().post(new DownloadTaskEvent(DownloadTaskEvent.TaskState.STATE_FAIL));
    }

    void taskComplete(DownloadTask task) {

        // The videoId keys the repository update at the end of this method.
        String videoId = task.getDownloadEntity().getStr();

        // Aria's record for this key is removed before the file is published and the repository is
        // updated.
        Aria.download(this).load(task.getKey()).removeRecord();

        /** android 10以上 未设置android:requestLegacyExternalStorage="true"**/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
            // On scoped storage the finished file is copied into Downloads with the fixed artist
            // value "artist" and the size narrowed to int.
            ScopedStorageManager.Companion.copyFileToDownloads(mContext, new File(task.getFilePath()), (int) task.getFileSize(), "artist");
        } else {
            // With legacy storage the file stays in place and its path is handed to
            // CommonUtil.scanFile.
            CommonUtil.scanFile(mContext, task.getFilePath(), null);
        }

        CompositeDisposable disposable = new CompositeDisposable();

        // Stores size and final Aria state against the videoId; STATE_COMPLETE is posted only
        // after this write succeeds.
        disposable.add(MyMusicRepository.getInstance()
                .downloadTaskComplete(videoId, task.getFileSize(), task.getState())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {

                    Log.d(TAG, "ignored :" + ignored);
                    disposable.dispose();

                    EventBus.getDefault().post(new DownloadTaskEvent(DownloadTaskEvent.TaskState.STATE_COMPLETE));

                }, e -> {
                    e.printStackTrace();
                    disposable.dispose();
                }));
    }
}
