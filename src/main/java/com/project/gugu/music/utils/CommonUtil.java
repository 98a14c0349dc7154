/*
 * Static helpers shared across the app: a device id that a saved preference can override, the
 * app's version from the package manager, a low-memory bitmap decoder, theme color lookup, and
 * formatting of file sizes, durations and byte-limited text. Each method stands alone and keeps no
 * state; those that need a Context take it from the caller or from MyApplication.
 */
package com.project.gugu.music.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.project.gugu.music.app.MyApplication;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    /**
     * 设备唯一标识: 已保存的 deviceId 优先, 否则由设备信息生成
     */
    public static String getUniquePsuedoID() {
        // A saved id always wins. The generated id below is not written back here, so it is worked
        // out again on each call until app_deviceId is stored.
        String saved = PrefsUtils.getString("app_deviceId", "");
        if (!TextUtils.isEmpty(saved)) return saved;
        // Each digit is one Build field's length mod 10, so the same build always yields the same
        // string.
        String devIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.PRODUCT.length() % 10);
        String serial = Build.FINGERPRINT == null ? "serial" : Build.FINGERPRINT;
        // Both int hash codes widen to the UUID's two longs. The same device values always give
        // the same id.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo keeps callers from failing: versionCode is then 0 and
            // versionName is null.
            return new PackageInfo();
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 drops alpha and uses two bytes per pixel, half of ARGB_8888. decodeStream
        // returns null for data it can't decode.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    public static int themeAttributeToColor(int themeAttributeId, Context context, int fallbackColor) {
        TypedValue outValue = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(themeAttributeId, outValue, true);
        if (found) {
            // A zero resourceId means the attribute holds the color value itself. Otherwise it
            // points at a color resource, which still has to be resolved.
            if (outValue.resourceId == 0) {
                return outValue.data;
            }
            return ContextCompat.getColor(context, outValue.resourceId);
        }
        // fallbackColor is a color resource id, not a color value.
        return ContextCompat.getColor(context, fallbackColor);
    }

    public static String formatFileSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        // Float division keeps one decimal, so 1536 gives 1.5KB and 1048576 gives 1.0MB. Sizes
        // from 1024^3 up fall through to two decimals.
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    /**
     * 毫秒 -> [h:]mm:ss
     */
    public static String getDurationString(long milliseconds) {
        // Negative input clamps to zero. Example: 3725000 ms is 3725 s, which is 1 h, 2 min and 5
        // s, so the result is 1:02:05; 65000 ms gives 01:05.
        long seconds = Math.max(milliseconds, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static void scanFile(Context context, String path, MediaScannerConnection.OnScanCompletedListener listener) {
        // The application context keeps the scan connection from holding an Activity. The null
        // MIME array lets the scanner pick the type itself.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, listener);
    }

    /**
     * 按字节截取字符串, 不截断多字节字符
     */
    public static String subStringCN(String str, int maxBytes) {
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        // Steps by code point, so a surrogate pair (4 UTF-8 bytes) stays whole. It stops at the
        // first character that would pass maxBytes, even if a later, shorter one would fit. For
        // example, "a中b" with maxBytes 3 gives "a", since 1 + 3 > 3. str must not be null, and a
        // maxBytes of 0 or less gives "".
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int len = ch.getBytes(StandardCharsets.UTF_8).length;
            if (bytes + len > maxBytes) break;
            sb.append(ch);
            bytes += len;
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
