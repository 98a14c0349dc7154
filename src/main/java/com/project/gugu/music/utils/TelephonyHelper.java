package com.project.gugu.music.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Reads the phone's SIM state, which the app sends with its config request.
 */
public class TelephonyHelper {

    private TelephonyHelper() {
    }

    /**
     * One of TelephonyManager's SIM_STATE_* values; SIM_STATE_UNKNOWN when the device has no
     * telephony service.
     */
    public static int getSimState(Context context) {
        TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
        return manager.getSimState();
    }
}
