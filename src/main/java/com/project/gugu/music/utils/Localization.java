package com.project.gugu.music.utils;

import java.util.TimeZone;

/**
 * Locale facts the app sends to its server.
 */
public class Localization {

    private Localization() {
    }

    /**
     * The device's time zone id, for example "Asia/Tokyo".
     */
    public static String getDefaultTz() {
        return TimeZone.getDefault().getID();
    }
}
