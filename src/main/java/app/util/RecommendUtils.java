/*
 * Reads the list paths' reply extra: when the server flags "deduplicate" (its lists can shift
 * between pages as users come and go), the pages drop users already shown.
 */
package app.util;

import java.util.Map;

public final class RecommendUtils {
    public static final String KEY_DEDUPLICATE = "deduplicate";

    private RecommendUtils() {
    }

    public static boolean shouldDeduplicate(Object extra) {
        if (!(extra instanceof Map)) return false;
        Object flag = ((Map<?, ?>) extra).get(KEY_DEDUPLICATE);
        return flag instanceof Boolean ? (Boolean) flag : flag != null && Boolean.parseBoolean(String.valueOf(flag));
    }

    public static boolean shouldDedupe(Object extra) {
        return shouldDeduplicate(extra);
    }
}
