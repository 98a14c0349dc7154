package com.project.gugu.music.mvvm.data.persistence;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * DAO of the `app_metadata` table: one row per app id, holding the device id the app first
 * used, so that it survives a reinstall.
 */
public interface AppMetadataDao {

    long insert(final AppMetadataEntity entity);

    int update(final AppMetadataEntity entity);

    void deleteApp(final String appId);

    void deleteAllApps();

    Flowable<List<AppMetadataEntity>> getApp(final String appId);

    /** Fails with EmptyResultSetException when the app has no row. */
    Single<String> getDeviceId(final String appId);
}
