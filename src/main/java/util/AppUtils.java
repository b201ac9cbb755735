/*
 * App-wide helpers: the version name of the installed app, the store page to update it, and the
 * Me tab icon for the user's gender (1 male, otherwise female).
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qs.fenvanor.R;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the app's page in the store, or in the browser when no store app is there. */
    public static void openAppStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException ignored) {
                // nothing can show the store
            }
        }
    }

    /** Opens the app's own page in the system settings (permissions, notifications). */
    public static void openPage(Activity activity) {
        try {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        } catch (ActivityNotFoundException ignored) {
            // no settings app to show it
        }
    }

    public static void launchUpgrade(Activity activity) {
        openAppStore(activity);
    }

    public static int getGenderIcon(int gender) {
        return gender == 1 ? R.drawable.main_tab_mine_male : R.drawable.main_tab_mine_female;
    }
}
