/*
 * Stand-in for Firebase Crashlytics (not served where this builds; a crash-report service isn't
 * rebuilt): takes the user id the app sets and sends nothing anywhere.
 */
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
    }
}
