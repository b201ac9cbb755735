/*
 * The mainland build's SDK start. Its SDKs are not part of this (overseas) build, so each step
 * only notes that it ran; overseas reporting (AppsFlyer) is never started here.
 */
package com.fenvanor.domestic;

import android.content.Context;

import app.filelog.LogUtils;
import app.init.SdkInitializer;

public final class DomesticManager implements SdkInitializer {

    private static final DomesticManager INSTANCE = new DomesticManager();

    public static DomesticManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void preInit(Context context) {
        LogUtils.logDebug("domestic preInit");
    }

    @Override
    public void init(Context context) {
        LogUtils.logDebug("domestic init");
    }

    @Override
    public void lateInit(Context context) {
        LogUtils.logDebug("domestic lateInit");
    }

    @Override
    public void configure(Context context, boolean enabled) {
        LogUtils.logDebug("domestic configure " + enabled);
    }
}
