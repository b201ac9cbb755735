/*
 * Counts of user actions for the app's statistics: each record goes to analytics as the event
 * named by the key, with the count.
 */
package stat;

import android.text.TextUtils;

import java.util.Collections;

import analytics.AnalyticsTracker;

public final class StatTracker {
    private StatTracker() {
    }

    public static void record(String key, int count) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        AnalyticsTracker.trackEventMap(key, Collections.singletonMap("count", String.valueOf(count)));
    }
}
