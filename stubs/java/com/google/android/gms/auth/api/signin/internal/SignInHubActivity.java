/*
 * Stand-in for Google Sign-In's sign-in screen: not the real library. Sign-in is not rebuilt:
 * the activity answers at once with RESULT_CANCELED and no account. It must be declared in the
 * app's manifest (the real library's manifest is not merged by this build).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
