package com.project.gugu.music.service.database;

import java.util.Date;

/**
 * Stores a Date as its milliseconds since the epoch; null stays null both ways.
 */
public class Converters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
