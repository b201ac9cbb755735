/*
 * Gives helpers that have no Context of their own (toasts, preferences, the user store) the
 * running Application. It asks the framework's ActivityThread for it, so it works from the first
 * line of Application.onCreate on, on a phone and under Robolectric alike.
 */
package app.util;

import android.app.Application;

public final class AppContext {

    private AppContext() {
    }

    public static Application get() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running Application", e);
        }
    }
}
