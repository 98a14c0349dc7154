package com.project.gugu.music.mvvm.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.project.gugu.music.mvvm.data.persistence.PersistenceDatabase;
import com.project.gugu.music.mvvm.data.source.MyMusicRepository;
import com.project.gugu.music.mvvm.data.source.local.MyMusicLocalDataSource;
import com.project.gugu.music.mvvm.data.source.remote.MyMusicRemoteDataSource;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.database.AppDatabase;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Hands out the app's shared objects.
 */
public class Injection {

    /** The app's server; its one setting, the system property "music.server". */
    private static String serverUrl() {
        return System.getProperty("music.server", "http://127.0.0.1:8080/");
    }

    private static RetrofitService sRetrofitService;
    private static String sRetrofitServer;

    /** The server's API, built once for the server the setting names. */
    public static synchronized RetrofitService provideRetrofitService(Context context) {
        String server = serverUrl();
        if (sRetrofitService == null || !server.equals(sRetrofitServer)) {
            HttpUrl base = HttpUrl.get(server);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(toServer(base))
                    .build();
            sRetrofitService = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitService.class);
            sRetrofitServer = server;
        }
        return sRetrofitService;
    }

    /**
     * The API names some absolute addresses (hosts ending with ".example": the lyrics and the video info);
     * they are served by the same server, so such a request goes to the server's scheme, host and port,
     * keeping its path and query.
     */
    private static Interceptor toServer(final HttpUrl server) {
        return chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().endsWith(".example")) {
                url = url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };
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

    public static PersistenceDatabase providePersistenceDatabase(@NonNull Context context) {
        return PersistenceDatabase.getInstance(context);
    }
}
