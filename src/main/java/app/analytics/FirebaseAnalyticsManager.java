/*
 * Forwards the signed-in user's id and the app's named events to Firebase Analytics, each event's
 * String parameters copied into the Bundle Firebase takes.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import app.util.AppContext;

public class FirebaseAnalyticsManager {

    private static final FirebaseAnalyticsManager INSTANCE = new FirebaseAnalyticsManager();

    public static FirebaseAnalyticsManager getInstance() {
        return INSTANCE;
    }

    private FirebaseAnalytics analytics() {
        return FirebaseAnalytics.getInstance(AppContext.get());
    }

    public void setUserId(String userId) {
        analytics().setUserId(userId);
    }

    public void logEvent(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        analytics().logEvent(eventName, bundle);
    }
}
