package com.project.gugu.music.mvvm.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.project.gugu.music.mvvm.data.manager.StorageManager;
import com.project.gugu.music.mvvm.data.persistence.PersistenceDatabase;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.data.source.local.MyMusicLocalDataSource;
import com.project.gugu.music.mvvm.data.source.remote.MyMusicRemoteDataSource;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.database.AppDatabase;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the app's data objects: the repository, its data sources and databases, and the server
 * API. Each is made once, from the application context.
 */
public class Injection {

    private static PersistenceDatabase sPersistenceDatabase;

    // Placeholder until the server branch's provideRetrofitService lands.
    private static RetrofitService sRetrofitService;

    public static synchronized RetrofitService provideRetrofitService(@NonNull Context context) {
        if (sRetrofitService == null) {
            sRetrofitService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("music.server", "http://127.0.0.1:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitService.class);
        }
        return sRetrofitService;
    }

    public static MyMusicRepository provideMyMusicRepository(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        return MyMusicRepository.getInstance(
                MyMusicRemoteDataSource.getInstance(provideRetrofitService(appContext)),
                provideLocalDataSource(appContext));
    }

    public static MyMusicLocalDataSource provideLocalDataSource(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        return MyMusicLocalDataSource.getInstance(AppDatabase.getInstance(appContext),
                providePersistenceDatabase(appContext));
    }

    /**
     * The database of download records and the app's device id. It lives in the app's folder on
     * external storage (StorageManager.getPersistenceDBPath).
     */
    public static synchronized PersistenceDatabase providePersistenceDatabase(@NonNull Context context) {
        if (sPersistenceDatabase == null) {
            Context appContext = context.getApplicationContext();
            sPersistenceDatabase = Room.databaseBuilder(appContext, PersistenceDatabase.class,
                    StorageManager.getPersistenceDBPath(appContext)).build();
        }
        return sPersistenceDatabase;
    }
}
