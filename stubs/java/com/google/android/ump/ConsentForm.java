/*
 * Stand-in for UMP's ConsentForm: not the real library. No form exists; only its dismissal
 * listener type is used.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
