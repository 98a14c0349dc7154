package com.project.gugu.music.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.RoomDatabase;

import com.project.gugu.music.mvvm.data.persistence.PersistenceDatabase;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.data.source.local.MyMusicLocalDataSource;
import com.project.gugu.music.mvvm.data.source.remote.MyMusicRemoteDataSource;
import com.project.gugu.music.mvvm.utils.ViewModelFactory;
import com.project.gugu.music.service.database.AppDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The app's process-wide data objects in tests: the databases, data sources, repository and view
 * model factory live as long as the JVM, so each test starts by dropping them, as a restart does.
 */
public final class AppData {

    private AppData() {
    }

    /** Closes both databases and drops the data objects; the next use makes them again. */
    public static void reset() {
        close(AppDatabase.class);
        close(PersistenceDatabase.class);
        drop(MyMusicLocalDataSource.class);
        drop(MyMusicRemoteDataSource.class);
        drop(ViewModelFactory.class);
        MyMusicRepository.destroyInstance();
    }

    private static void close(Class<? extends RoomDatabase> type) {
        RoomDatabase db = (RoomDatabase) drop(type);
        if (db != null) db.close();
    }

    private static Object drop(Class<?> type) {
        try {
            Field field = type.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object old = field.get(null);
            field.set(null, null);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Observes the LiveData until its value passes the check, and gives that value. */
    public static <T> T value(LiveData<T> liveData, Predicate<T> check) {
        Observer<T> observer = value -> {
        };
        liveData.observeForever(observer);
        try {
            until(() -> liveData.getValue() != null && check.test(liveData.getValue()));
            return liveData.getValue();
        } finally {
            liveData.removeObserver(observer);
        }
    }
}
