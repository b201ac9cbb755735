/*
 * Cross-module service (route /app_service/event) for analytics: the user id, events sent to
 * Firebase or AppsFlyer, and the attribution ids.
 */
package com.fenvanor.common.router.services;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface IAppReportEventService extends IProvider {

    void setUserId(String name);

    void logAppsFlyerEvent(String eventName, Map<String, String> bundle);

    void logEvent(String eventName, Map<String, String> bundle);

    /**
     * The AppsFlyer uid, or null when analytics are off.
     */
    String getAdid();

    void onResume();

    void onPause();

    /**
     * Emits the advertising id once it is read; null when analytics are off.
     */
    LiveData<String> getAdvertId(Context context);
}
