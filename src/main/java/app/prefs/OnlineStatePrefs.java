/*
 * Keeps the time of the last online-state subscription refresh in the app's preferences, so the
 * 30-second throttle of OnlineStateSubscriber holds across restarts.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.user.UserPrefs;

public final class OnlineStatePrefs {
    private static final String FILE = "online_state";
    private static final String KEY_LAST_REFRESH = "last_refresh_time";

    private OnlineStatePrefs() {
    }

    private static SharedPreferences prefs() {
        return UserPrefs.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 0 when no refresh was ever saved. */
    public static long getLastRefreshTime() {
        return prefs().getLong(KEY_LAST_REFRESH, 0L);
    }

    public static void saveLastRefreshTime(long time) {
        prefs().edit().putLong(KEY_LAST_REFRESH, time).apply();
    }
}
