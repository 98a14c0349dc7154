/*
 * Exposes version details: a numeric code, a display name, release notes, a force-update flag and
 * a download URL. There is no constructor and no setter, so the fields stay at their defaults
 * unless filled by reflection.
 */
package com.project.gugu.music.service.entity;

/**
 * The newest version of the app.
 */
public class VersionEntity {

    private int versionCode;

    private String version;

    private String content;

    private boolean forceUpdate;

    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getUrl() {
        return url;
    }
}
