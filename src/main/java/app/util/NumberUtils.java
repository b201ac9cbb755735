/*
 * Exact decimal arithmetic on numbers given as text.
 */
package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** a / b rounded half-up to scale decimals; "0" when b is zero or either is not a number. */
    public static String divTwo(String a, String b, int scale) {
        try {
            BigDecimal divisor = new BigDecimal(b);
            if (divisor.signum() == 0) {
                return "0";
            }
            return new BigDecimal(a).divide(divisor, scale, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
