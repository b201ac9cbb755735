/*
 * The password rule of the sign-in screens: 6 to 16 printable characters without spaces, with at
 * least one letter and one digit.
 */
package util;

import java.util.regex.Pattern;

public final class PasswordUtils {
    private static final Pattern RULE = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,16}$");

    private PasswordUtils() {
    }

    public static boolean isValidPassword(String password) {
        return password != null && RULE.matcher(password).matches();
    }
}
