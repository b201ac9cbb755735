/*
 * Keeps the launch configuration that came with the launch ad (tab icons and the like), in memory
 * and in the app settings, so the main screen can dress its bottom tabs; null until one was
 * stored.
 */
package manager;

import android.text.TextUtils;

import com.fenvanor.common.bean.AdLaunchConfigBean;
import com.google.gson.Gson;

import app.util.PreferenceUtils;

public final class AdConfigManager {
    private static final String KEY = "ad_launch_config";
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private AdLaunchConfigBean launchConfig;
    private boolean loaded;

    private AdConfigManager() {
    }

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized AdLaunchConfigBean getLaunchConfig() {
        if (!loaded) {
            loaded = true;
            String json = (String) PreferenceUtils.get(KEY, "");
            if (!TextUtils.isEmpty(json)) {
                launchConfig = new Gson().fromJson(json, AdLaunchConfigBean.class);
            }
        }
        return launchConfig;
    }

    public synchronized void setLaunchConfig(AdLaunchConfigBean config) {
        launchConfig = config;
        loaded = true;
        PreferenceUtils.put(KEY, config == null ? null : new Gson().toJson(config));
    }
}
