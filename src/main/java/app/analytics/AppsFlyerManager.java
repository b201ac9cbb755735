/*
 * Forwards the app's named events to AppsFlyer, gives the AppsFlyer uid of this install, and reads
 * the advertising id from Google Play services off the main thread.
 */
package app.analytics;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;

import app.filelog.LogUtils;
import app.util.AppContext;

public class AppsFlyerManager {

    private static final AppsFlyerManager INSTANCE = new AppsFlyerManager();

    public static AppsFlyerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Events whose parameters are all Strings, as the event service passes them.
     */
    public void logEvent2(String eventName, Map<String, String> params) {
        Map<String, Object> values = params == null ? null : new HashMap<>(params);
        AppsFlyerLib.getInstance().logEvent(AppContext.get(), eventName, values);
    }

    public String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(AppContext.get());
    }

    /**
     * Emits the advertising id once Play services give it; nothing when they can't.
     */
    public LiveData<String> fetchAdvertisingId(Context context) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Context app = context.getApplicationContext();
        new Thread(() -> {
            try {
                liveData.postValue(AdvertisingIdClient.getAdvertisingIdInfo(app).getId());
            } catch (Exception e) {
                LogUtils.logDebug("advertising id unavailable: " + e);
            }
        }, "advertising-id").start();
        return liveData;
    }
}
