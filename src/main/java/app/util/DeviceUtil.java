/*
 * The device's Android id, sent with domestic pay orders.
 */
package app.util;

import android.provider.Settings;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
