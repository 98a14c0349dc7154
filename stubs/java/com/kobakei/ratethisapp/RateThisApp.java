/*
 * Stand-in for RateThisApp (com.kobakei.ratethisapp): not the real library. onCreate counts
 * launches and records the first launch's date in SharedPreferences; showRateDialogIfNeeded shows
 * an AlertDialog with the configured texts once the app has been launched the configured number
 * of times or installed the configured number of days. "Yes" opens the configured URL and "no"
 * stops the prompts for good; both end the prompts. "Cancel" (or backing out) starts the count
 * again, so the dialog comes back later.
 */
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public final class RateThisApp {
    private static final String PREFS_NAME = "rate_this_app";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static Config sConfig;

    private RateThisApp() {}

    public static void init(Config config) {
        sConfig = config;
    }

    /** Counts one launch; the first one also records the install date. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /** Shows the dialog (themed with themeId) when the criteria are met; returns whether it did. */
    public static boolean showRateDialogIfNeeded(Context context, int themeId) {
        if (!shouldShowRateDialog(context)) {
            return false;
        }
        showRateDialog(context, themeId);
        return true;
    }

    private static boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        if (prefs.getInt(KEY_LAUNCH_TIMES, 0) >= sConfig.criteriaLaunchTimes) {
            return true;
        }
        long installDate = prefs.getLong(KEY_INSTALL_DATE, 0);
        return installDate != 0
                && System.currentTimeMillis() - installDate >= sConfig.criteriaInstallDays * DAY_MS;
    }

    private static void showRateDialog(Context context, int themeId) {
        new AlertDialog.Builder(context, themeId)
                .setTitle(sConfig.titleId)
                .setMessage(sConfig.messageId)
                .setPositiveButton(sConfig.yesButtonId, (dialog, which) -> {
                    optOut(context);
                    openUrl(context, sConfig.url);
                })
                .setNegativeButton(sConfig.noButtonId, (dialog, which) -> optOut(context))
                .setNeutralButton(sConfig.cancelButtonId, (dialog, which) -> askLater(context))
                .setOnCancelListener(dialog -> askLater(context))
                .show();
    }

    private static void optOut(Context context) {
        prefs(context).edit().putBoolean(KEY_OPT_OUT, true).apply();
    }

    private static void askLater(Context context) {
        prefs(context).edit()
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
    }

    private static void openUrl(Context context, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing on the device can open the URL
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private int titleId;
        private int messageId;
        private int yesButtonId;
        private int noButtonId;
        private int cancelButtonId;
        private String url;

        /** Criteria: days since install, number of launches (whichever comes first). */
        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setTitle(int stringId) {
            this.titleId = stringId;
        }

        public void setMessage(int stringId) {
            this.messageId = stringId;
        }

        public void setYesButtonText(int stringId) {
            this.yesButtonId = stringId;
        }

        public void setNoButtonText(int stringId) {
            this.noButtonId = stringId;
        }

        public void setCancelButtonText(int stringId) {
            this.cancelButtonId = stringId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
