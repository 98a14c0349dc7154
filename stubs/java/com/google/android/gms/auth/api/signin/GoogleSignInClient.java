/*
 * Stand-in for Google Sign-In's GoogleSignInClient: not the real library. The sign-in intent
 * starts SignInHubActivity, which answers at once with no account (sign-in is not rebuilt); a
 * caller that answers the intent itself puts the id token in GoogleSignIn.EXTRA_ID_TOKEN.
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

    /** No one is signed in, so signing out completes at once. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
