/*
 * Small helpers shared by many screens: empty and JSON checks on texts, dp to px conversion,
 * screen and status-bar sizes, rounded clipping of views, an enabled look for buttons, fonts from
 * assets and null-safe picture URLs.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class StringUtils {

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** A value is valid when it has some text other than blanks and the word "null". */
    public static boolean isValid(String text) {
        return text != null && !text.trim().isEmpty() && !"null".equalsIgnoreCase(text.trim());
    }

    /** True when the text parses as a JSON object or array. */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) return false;
        String t = text.trim();
        try {
            if (t.startsWith("{")) {
                new JSONObject(t);
                return true;
            }
            if (t.startsWith("[")) {
                new JSONArray(t);
                return true;
            }
        } catch (JSONException ignored) {
            // not JSON
        }
        return false;
    }

    private static float density(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Clips the view to a rounded rectangle of the given radius in px. */
    public static void setRadius(View view, float radius) {
        if (view == null) return;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    public static void setRoundRadius(View view, float radius) {
        setRadius(view, radius);
    }

    public static void setRoundCorner(View view, int radius) {
        setRadius(view, radius);
    }

    public static void setCornerRadius(View view, int radius) {
        setRadius(view, radius);
    }

    /** Gives the list the same padding on every side and lets items scroll under it. */
    public static void setRecyclerPadding(RecyclerView recyclerView, int padding) {
        if (recyclerView == null) return;
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setClipToPadding(false);
    }

    /** Enables or disables the view, showing it half transparent while disabled. */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) return;
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    public static void setButtonEnabled(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    public static void applyStyle(View view, boolean enabled) {
        setViewEnabled(view, enabled);
    }

    /** A font from the app's assets, loaded once; the default font when it can't be read. */
    public static Typeface getTypeface(Context context, String assetPath) {
        synchronized (TYPEFACES) {
            Typeface typeface = TYPEFACES.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (RuntimeException e) {
                    typeface = Typeface.DEFAULT;
                }
                TYPEFACES.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /** The picture address to load, never null, without stray blanks. */
    public static String toImageUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** The address of a picture to be blurred: its query part is dropped so a blur suffix can follow. */
    public static String toBlurUrl(String url) {
        String u = toImageUrl(url);
        int q = u.indexOf('?');
        return q >= 0 ? u.substring(0, q) : u;
    }
}
