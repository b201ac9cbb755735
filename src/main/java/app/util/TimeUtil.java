/*
 * Date helpers: whether two moments (milliseconds) fall on the same day of the local calendar.
 */
package app.util;

import java.util.Calendar;

public final class TimeUtil {

    private TimeUtil() {
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
