/*
 * When the main screen last showed its once-a-day pop-ups: the update prompt, the top pop-up
 * banner and the teen-mode dialog (milliseconds, 0 = never), kept with the app settings.
 */
package util;

import app.util.PreferenceUtils;

public final class UpdatePrefs {
    private static final String LAST_UPDATE_CHECK = "last_update_check";
    private static final String LAST_BANNER_SHOW = "last_banner_show";
    private static final String LAST_TEEN_DIALOG_SHOW = "last_teen_dialog_show";

    private UpdatePrefs() {
    }

    public static long getLastUpdateCheck() {
        return (Long) PreferenceUtils.get(LAST_UPDATE_CHECK, 0L);
    }

    public static void setLastUpdateCheck(long time) {
        PreferenceUtils.put(LAST_UPDATE_CHECK, time);
    }

    public static long getLastBannerShow() {
        return (Long) PreferenceUtils.get(LAST_BANNER_SHOW, 0L);
    }

    public static void setLastBannerShow(long time) {
        PreferenceUtils.put(LAST_BANNER_SHOW, time);
    }

    public static long getLastTeenDialogShow() {
        return (Long) PreferenceUtils.get(LAST_TEEN_DIALOG_SHOW, 0L);
    }

    public static void setLastTeenDialogShow(long time) {
        PreferenceUtils.put(LAST_TEEN_DIALOG_SHOW, time);
    }
}
