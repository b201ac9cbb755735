/*
 * Opens the system settings of this app: the notification settings (openSettings, then the
 * callback runs) or the app details page (openAppSettings), and keeps the local gift-floating setting.
 */
package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.util.AppContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsUtils {

    private SettingsUtils() {
    }

    public static void openSettings(Context context, Function0<Unit> onOpened) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = details(context);
        }
        start(context, intent);
        if (onOpened != null) onOpened.invoke();
    }

    public static void openAppSettings(Context context) {
        start(context, details(context));
    }

    /** Whether gift effects float on screen (a local setting, on by default). */
    public static boolean isGiftFloating() {
        return AppContext.get().getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("gift_floating", true);
    }

    public static void setGiftFloating(boolean floating) {
        AppContext.get().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("gift_floating", floating).apply();
    }

    private static Intent details(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(details(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
