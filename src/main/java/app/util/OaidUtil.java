/*
 * The device's OAID (the advertising id of domestic Android builds), sent with domestic pay orders.
 * It comes from the MSA identifier service, which this build doesn't carry, so there is none.
 */
package app.util;

public final class OaidUtil {

    private OaidUtil() {
    }

    public static String getOaid() {
        return null;
    }
}
