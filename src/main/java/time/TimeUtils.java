/*
 * Durations and post times as shown to the user: a call length as mm:ss (h:mm:ss past an hour),
 * and a post time relative to now ("just now", "5 min ago", "3 h ago"), then as a date.
 */
package time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String secToTime(int seconds) {
        if (seconds < 0) seconds = 0;
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Takes millis, or seconds when the value is too small to be millis. */
    public static String formatTime(long time) {
        long millis = time < 100_000_000_000L ? time * 1000 : time;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 60_000L) return "just now";
        if (diff < 3_600_000L) return diff / 60_000L + " min ago";
        if (diff < 86_400_000L) return diff / 3_600_000L + " h ago";
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(sameYear ? "MM-dd" : "yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
