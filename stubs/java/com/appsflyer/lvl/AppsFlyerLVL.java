/*
 * Stand-in for AppsFlyer's optional licence-verification add-on (not served), which the served
 * AppsFlyer SDK calls when it logs an event. A licence server can't be had here: every check is
 * refused through the listener's failure callback.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("licence verification unavailable"));
    }
}
