/*
 * Keeps one static AppConfig and uses its appKey to build a ConfigStore and a FileStore for every
 * SdkBridgeImpl that create returns. setConfig must succeed before create, because create returns
 * null while no config is stored.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;

import app.sdk.api.SdkBridge;
import app.sdk.config.ConfigStore;
import app.sdk.core.SdkBridgeImpl;
import app.sdk.store.FileStore;

public class SdkLauncher {

    private static AppConfig currentConfig;

    public static boolean setConfig(AppConfig config) {
        // A null config or an empty appKey is rejected, and any config stored earlier stays in
        // place.
        if (config == null || TextUtils.isEmpty(config.appKey)) {
            return false;
        }
        currentConfig = config;
        return true;
    }

    /**
     * Each call builds new stores and a new bridge for the given activity, all keyed by the appKey
     * stored at call time.
     */
    public static SdkBridge create(Activity activity) {
        if (currentConfig == null) {
            return null;
        }
        ConfigStore configStore = new ConfigStore(activity , currentConfig.appKey);
        FileStore fileStore = new FileStore(activity , currentConfig.appKey);
        SdkBridgeImpl bridge = new SdkBridgeImpl(activity , fileStore , configStore);
        return bridge;
    }
}
