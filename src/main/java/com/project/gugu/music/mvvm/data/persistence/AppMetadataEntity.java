package com.project.gugu.music.mvvm.data.persistence;

/**
 * A row of the `app_metadata` table (primary key app_id).
 */
public class AppMetadataEntity {

    /** The app id of this app's row; the app looks its row up by it. */
    private static final String APP_ID = "com.freemusic.offline.us";

    private String appId;

    private String deviceId;

    private boolean firstReq = true;

    public AppMetadataEntity(String appId, String deviceId) {
        this.appId = appId;
        this.deviceId = deviceId;
    }

    /**
     * This app's row with the given device id.
     */
    public AppMetadataEntity(String deviceId) {
        this(APP_ID, deviceId);
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isFirstReq() {
        return firstReq;
    }

    public void setFirstReq(boolean firstReq) {
        this.firstReq = firstReq;
    }
}
