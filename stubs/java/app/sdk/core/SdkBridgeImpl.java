/*
 * Stand-in for the TikTok SDK's auth (not served; sign-in services aren't rebuilt): it reports
 * itself available only when the TikTok app is installed, and authorizes nothing, so no code
 * comes back.
 */
package app.sdk.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import app.sdk.api.SdkBridge;
import app.sdk.config.ConfigStore;
import app.sdk.store.FileStore;
import l0.LoginRequest;

public class SdkBridgeImpl implements SdkBridge {
    private final Activity activity;

    public SdkBridgeImpl(Activity activity, FileStore fileStore, ConfigStore config) {
        this.activity = activity;
    }

    @Override
    public boolean isAvailable() {
        for (String app : new String[]{"com.zhiliaoapp.musically", "com.ss.android.ugc.trill"}) {
            try {
                activity.getPackageManager().getPackageInfo(app, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    @Override
    public boolean authorize(LoginRequest request) {
        return false;
    }
}
