/*
 * The billing code's log: messages go to the system log under one tag while logging is enabled;
 * errors are always logged.
 */
package billing.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Billing";
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    public static void log(String msg) {
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logVersion(String version) {
        log("billing library version " + version);
    }
}
