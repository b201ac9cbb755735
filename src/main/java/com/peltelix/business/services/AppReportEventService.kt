/*
 * Routed analytics service that passes user ids and events on to the Firebase or AppsFlyer
 * managers, and exposes the AppsFlyer uid and advertising id. Every forwarding method first checks
 * AnalyticsConfig.disabled and, when it is set, returns without calling either manager, giving
 * null where a value is expected.
 */
package com.peltelix.business.services

import android.content.Context
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.common.router.services.IAppReportEventService
import app.analytics.AppsFlyerManager
import app.analytics.FirebaseAnalyticsManager
import app.filelog.logDebug
import config.AnalyticsConfig

/**
 * Registered under this route path so ARouter can look it up.
 */
@Route(path = "/app_service/event", name = "统计事件")
class AppReportEventService : IAppReportEventService {

    override fun init(context: Context?) {
        "init================>".logDebug()
    }

    override fun setUserId(name: String?) {
        if (AnalyticsConfig.disabled) return
        FirebaseAnalyticsManager.getInstance().setUserId(name)
    }

    /**
     * Takes the same event shape as logEvent but sends it to AppsFlyer instead of Firebase.
     */
    override fun logAppsFlyerEvent(eventName: String, bundle: Map<String, String>?) {
        if (AnalyticsConfig.disabled) return
        AppsFlyerManager.getInstance().logEvent2(eventName, bundle)
    }

    override fun logEvent(eventName: String, bundle: Map<String, String>?) {
        if (AnalyticsConfig.disabled) return
        FirebaseAnalyticsManager.getInstance().logEvent(eventName, bundle)
    }

    override fun getAdid(): String? {
        if (AnalyticsConfig.disabled) return null
        return AppsFlyerManager.getInstance().appsFlyerUid
    }

    override fun onResume() {

    }

    override fun onPause() {

    }

    override fun getAdvertId(context: Context): LiveData<String>? {
        if (AnalyticsConfig.disabled) return null
        return AppsFlyerManager.getInstance().fetchAdvertisingId(context)
    }

}
