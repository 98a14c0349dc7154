/*
 * Stand-in for Google Sign-In's GoogleSignInClient: not the real library. The sign-in intent
 * starts SignInHubActivity, which answers at once with this device's id token in
 * GoogleSignIn.EXTRA_ID_TOKEN (sign-in is not rebuilt).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class);
    }

    /** The stand-in keeps no session, so signing out completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
