/*
 * Stand-in for Google Sign-In's GoogleSignIn: not the real library. The signed-in account is read
 * from the sign-in result intent: its EXTRA_ID_TOKEN extra. With no intent or no token the task
 * fails with an ApiException (status 12501, sign-in cancelled).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Extra of the sign-in result intent that carries the account's id token. */
    public static final String EXTRA_ID_TOKEN = "id_token";

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(12501, "Sign-in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }
}
