/*
 * Formats and parses calendar dates. A reference instant (set by the birthday picker) stands in
 * for a text that can't be parsed.
 */
package x7;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    private static long referenceDate = System.currentTimeMillis();

    private DateUtils() {
    }

    public static void setReferenceDate(long millis) {
        referenceDate = millis;
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The day as yyyy-MM-dd; "" when there is none. */
    public static String format(Date date) {
        return date == null ? "" : formatTime(date.getTime(), "yyyy-MM-dd");
    }

    public static String formatDate(Long millis) {
        return millis == null || millis <= 0 ? "" : formatTime(millis, "yyyy-MM-dd");
    }

    /** Millis of the text read with pattern, or the reference instant when it doesn't parse. */
    public static long parse(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
            return date != null ? date.getTime() : referenceDate;
        } catch (ParseException | NullPointerException e) {
            return referenceDate;
        }
    }
}
