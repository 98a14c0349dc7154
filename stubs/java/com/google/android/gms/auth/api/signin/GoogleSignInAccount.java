/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: not the real library. Built by
 * GoogleSignIn.getSignedInAccountFromIntent from the result intent's extras.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
