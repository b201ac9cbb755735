/*
 * Remembers whether the in-call mosaic button's first-use guide should still be shown: it shows
 * until setGuideShown(false) is stored, and the answer survives restarts.
 */
package guide;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

public final class MosaicGuideStore {
    private static final String PREFS = "mosaic_guide";
    private static final String KEY_SHOW = "show_guide";

    private MosaicGuideStore() {
    }

    private static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean shouldShowGuide() {
        return prefs().getBoolean(KEY_SHOW, true);
    }

    /** Stores whether the guide is to be shown again (false once it has been seen). */
    public static void setGuideShown(boolean show) {
        prefs().edit().putBoolean(KEY_SHOW, show).apply();
    }
}
