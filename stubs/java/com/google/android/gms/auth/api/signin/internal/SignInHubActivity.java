/*
 * Stand-in for Google Sign-In's sign-in screen: not the real library. Sign-in is not rebuilt: the
 * activity answers at once with RESULT_OK and one id token for this device (made once and kept in
 * its own preferences), so signing in again is the same user; no chooser, no accounts of the
 * machine. It must be declared in the app's manifest (the real library's manifest is not merged by
 * this build).
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.UUID;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("sign_in_stand_in", MODE_PRIVATE);
        String idToken = prefs.getString("id_token", null);
        if (idToken == null) {
            idToken = UUID.randomUUID().toString();
            prefs.edit().putString("id_token", idToken).apply();
        }
        setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        finish();
    }
}
