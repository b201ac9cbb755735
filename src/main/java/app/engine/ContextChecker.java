/*
 * Tells whether a context can still take image loads: any context does, except an Activity that is
 * finishing or destroyed.
 */
package app.engine;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextChecker {

    private ContextChecker() {
    }

    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (!(base instanceof Activity) && base instanceof ContextWrapper && ((ContextWrapper) base).getBaseContext() != base) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
