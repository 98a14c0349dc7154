/*
 * Stand-in for Firebase Authentication: not the real library. No one is ever signed in to
 * Firebase here, so signing out has nothing to do.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {}
}
