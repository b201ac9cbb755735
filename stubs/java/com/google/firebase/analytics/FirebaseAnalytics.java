/*
 * Stand-in for Firebase Analytics (its client isn't served where this builds; an analytics
 * service isn't rebuilt): keeps the names of the events the app logs, in order, and sends nothing
 * anywhere.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    public static final class Event {
        public static final String SIGN_UP = "sign_up";
    }

    public static final class Param {
        public static final String METHOD = "method";
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    /** The names of the events logged in this process, oldest first. */
    public final List<String> logged = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        logged.add(name);
    }

    public void setUserId(String id) {
    }
}
