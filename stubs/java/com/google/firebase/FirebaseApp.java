/*
 * Stand-in for Firebase's FirebaseApp: not the real library. Nothing is set up: the Firebase
 * stand-ins need no initialisation and reach no network.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {}

    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
