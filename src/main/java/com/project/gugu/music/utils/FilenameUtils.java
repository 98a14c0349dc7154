package com.project.gugu.music.utils;

/**
 * Turns a song title into a name that can be used for a downloaded file.
 */
public class FilenameUtils {

    /** Characters that are not allowed in a file name on Android's file systems. */
    private static final String INVALID_CHARS = "[\\\\/:*?\"<>|\\p{Cntrl}]";

    private FilenameUtils() {
    }

    /**
     * Replaces each character that a file name can't hold with '_' and trims the spaces and dots
     * at both ends (a name can't be "." or end in a dot on FAT). An empty result becomes "_".
     */
    public static String createFilename(String title) {
        String name = title == null ? "" : title.replaceAll(INVALID_CHARS, "_");
        name = name.replaceAll("^[\\s.]+|[\\s.]+$", "");
        return name.isEmpty() ? "_" : name;
    }
}
