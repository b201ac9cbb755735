/*
 * The overseas build's SDK start: AppsFlyer logs in debug builds, starts with the app, and reports
 * only while configure allows it; Firebase Analytics needs no start of its own.
 */
package app.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import app.init.SdkInitializer;
import config.AnalyticsConfig;

public final class AppInitializer implements SdkInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    @Override
    public void preInit(Context context) {
        AppsFlyerLib.getInstance().setDebugLog(AnalyticsConfig.isDebug);
    }

    @Override
    public void init(Context context) {
        AppsFlyerLib.getInstance().start(context);
    }

    @Override
    public void lateInit(Context context) {
    }

    @Override
    public void configure(Context context, boolean enabled) {
        AppsFlyerLib.getInstance().stop(!enabled, context);
    }
}
