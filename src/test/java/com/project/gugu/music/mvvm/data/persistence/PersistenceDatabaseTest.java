package com.project.gugu.music.mvvm.data.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.EmptyResultSetException;

import com.project.gugu.music.mvvm.data.manager.StorageManager;
import com.project.gugu.music.service.entity.DownloadInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistenceDatabaseTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        // the database lives on shared storage, which outlives a single test
        closeInstance();
        app.deleteDatabase(StorageManager.getPersistenceDBPath(app));
    }

    @After
    public void tearDown() throws Exception {
        closeInstance();
    }

    @Test
    public void deviceIdIsReadBackAfterReopening() throws Exception {
        PersistenceDatabase.getInstance(app).appMetadataDao().insert(new AppMetadataEntity("device-1"));
        closeInstance();

        AppMetadataDao dao = PersistenceDatabase.getInstance(app).appMetadataDao();
        List<AppMetadataEntity> apps = dao.getApp("com.freemusic.offline.us").blockingFirst();
        assertEquals(1, apps.size());
        assertEquals("device-1", apps.get(0).getDeviceId());
        assertEquals("device-1", dao.getDeviceId("com.freemusic.offline.us").blockingGet());
        assertThrows(EmptyResultSetException.class, () -> dao.getDeviceId("other.app").blockingGet());
    }

    @Test
    public void downloadedFileIsFoundByTitleOrPath() {
        DownloadStreamDao dao = PersistenceDatabase.getInstance(app).downloadStreamDao();
        DownloadInfoModel song = new DownloadInfoModel();
        song.setVideoId("v1");
        song.setTitle("Song");
        song.setLocalUrl("/music/Song.m4a");
        long uid = dao.upsertAll(Collections.singletonList(new DownloadStreamEntity(song, 0, 3))).get(0);

        // Recorded again on completion: the same row is updated.
        assertEquals(uid, dao.upsertAll(Collections.singletonList(new DownloadStreamEntity(song, 2048, 1))).get(0).longValue());
        List<DownloadStreamEntity> byTitle = dao.getStreamBy("Song", "/elsewhere").blockingFirst();
        assertEquals(1, byTitle.size());
        assertEquals(2048, byTitle.get(0).getFileSize());
        assertEquals(1, byTitle.get(0).getState());
        assertEquals("v1", dao.getStreamBy("Other", "/music/Song.m4a").blockingFirst().get(0).getVideoId());
        assertTrue(dao.getStreamBy("Other", "/elsewhere").blockingFirst().isEmpty());

        assertEquals(1, dao.deleteStream("v1"));
        assertTrue(dao.getStreamByPath("/music/Song.m4a").blockingFirst().isEmpty());
    }

    private static void closeInstance() throws Exception {
        // The app keeps one instance for its lifetime; closing and dropping it is what a restart does.
        Field instance = PersistenceDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        PersistenceDatabase db = (PersistenceDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }
}
