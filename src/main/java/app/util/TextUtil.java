/*
 * Text helpers for the comma separated lists the server takes and gives (tags, languages,
 * picture paths) and for checking an e-mail address.
 */
package app.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TextUtil {

    private TextUtil() {
    }

    /** Joins the items with commas; an empty or missing list gives "". */
    public static String joinCsv(Collection<?> items) {
        if (items == null || items.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item == null) continue;
            if (sb.length() > 0) sb.append(',');
            sb.append(item);
        }
        return sb.toString();
    }

    public static String joinCsvOrEmpty(Collection<?> items) {
        return joinCsv(items);
    }

    public static String join(Collection<?> items) {
        return joinCsv(items);
    }

    public static String listToString(Collection<?> items) {
        return joinCsv(items);
    }

    /** Splits a comma separated text into its non-empty, trimmed parts. */
    public static List<String> splitCsv(String text) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return result;
        for (String part : text.split(",")) {
            String p = part.trim();
            if (!p.isEmpty()) result.add(p);
        }
        return result;
    }

    public static boolean isEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }
}
