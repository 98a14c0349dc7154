/*
 * Fetches the remote app configuration and returns it as a Maybe that runs on the io scheduler.
 * The device id comes from the first row of the local app metadata table, or from a newly
 * generated id when the table is empty or the lookup fails. A request body of language, time zone,
 * SIM state and counters is sent through RetrofitService, and the AppConfig in the response is
 * stored with AppConfig.saveInstance.
 */
package com.project.gugu.music.service.presenter;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.project.gugu.music.mvvm.data.persistence.AppMetadataEntity;
import com.project.gugu.music.mvvm.data.persistence.PersistenceDatabase;
import com.project.gugu.music.mvvm.utils.Injection;
import com.project.gugu.music.service.RetrofitService;
import com.project.gugu.music.service.entity.AppConfig;
import com.project.gugu.music.service.entity.base.BaseModel;
import com.project.gugu.music.utils.CommonUtil;
import com.project.gugu.music.utils.LanguageUtil;
import com.project.gugu.music.utils.Localization;
import com.project.gugu.music.utils.PrefsUtils;
import com.project.gugu.music.utils.TelephonyHelper;
import com.yuyakaido.android.rxmedialoader.util.PermissionUtil;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ConfigPresenter {

    protected static String TAG = ConfigPresenter.class.getSimpleName();


    private PersistenceDatabase database;
    private RetrofitService retrofitService;

    /**
     * Both collaborators come from Injection, so each presenter uses whatever database and
     * Retrofit instances it provides.
     */
    public ConfigPresenter(Context mContext) {
        database = Injection.providePersistenceDatabase(mContext);
        retrofitService = Injection.provideRetrofitService(mContext);
    }

    public Maybe<AppConfig> getConfig(Context ctx) {
        final Context applicationContext = ctx.getApplicationContext();
        final String code = CommonUtil.getUniquePsuedoID();
        final AppMetadataEntity entity = new AppMetadataEntity(code);
        // When the table is empty, the generated id is stored only if storage permission is
        // granted; without it the same entity is still used for this request but no row is
        // written.
        Maybe<AppMetadataEntity> entityFlowable = database.appMetadataDao().getApp("com.freemusic.offline.us").firstElement()
                .flatMap(item -> {
                    if (item.isEmpty()) {
                        if (PermissionUtil.hasStoragePermission(applicationContext.getApplicationContext()))
                            database.appMetadataDao().insert(entity);

                        return Maybe.just(entity);
                    }

                    return Maybe.just(item.get(0));
                }).doOnError(e -> {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().log("getConfig:" + code);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }).onErrorResumeNext(throwable -> { return Maybe.just(entity); });


        String firstRequest = PrefsUtils.getString("firstReq", null);
        int simState = TelephonyHelper.getSimState(applicationContext);
        Map<String, Object> body = new HashMap<>();
        body.put("lang", LanguageUtil.getLanguageCode());
        body.put("timeZone", Localization.getDefaultTz());
        body.put("appVer", String.valueOf(302506280));

        // The value is "true" while the "firstReq" preference is unset; this method only reads
        // that preference.
        body.put("firstReq", firstRequest == null ? "true" : "false");
        body.put("serialNum", 2);
        body.put("simState", String.valueOf(simState));

        return entityFlowable.flatMap(appMetadataEntity -> {
            String deviceId = appMetadataEntity.getDeviceId();
            // A stored id that differs from the generated one is also kept in preferences under
            // "app_deviceId".
            if (!deviceId.equalsIgnoreCase(code)) {
                PrefsUtils.putString("app_deviceId", deviceId);
            }

            body.put("deviceId", deviceId);
            long count = PrefsUtils.getLong("downloadedCount", 0);
            body.put("downloadedCount", count);

            // Only the first response is used. A response slower than 8 seconds fails with a
            // timeout error, and that error reaches the subscriber because this stage has no
            // fallback.
            return retrofitService.getRemoteConfig(body).timeout(8, TimeUnit.SECONDS).firstElement();
        }).map(BaseModel::getData).doOnSuccess(AppConfig::saveInstance).subscribeOn(Schedulers.io());
    }
}
