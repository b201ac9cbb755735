/*
 * The size of the device's screen, in pixels.
 */
package screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Width and height come from the display metrics of the given context's resources, read anew on
 * each call, so no size is cached.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
