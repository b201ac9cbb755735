/*
 * Text checks the live pops use.
 */
package text;

import android.text.TextUtils;

public final class StrUtils {
    private StrUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
