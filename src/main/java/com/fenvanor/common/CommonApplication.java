/*
 * The shared application setup: starts the router and registers its route tables (there is no
 * build plugin to register them), starts the outside SDKs, connects the store's billing client, keeps the foreground state of the main screens and one cookie
 * store that the web pages and the HTTP layer share.
 */
package com.fenvanor.common;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$SignIn;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$modulechat;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$modulemoments;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$call_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$float_unread;
import com.alibaba.android.arouter.routes.ARouter$$Group$$match_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$moment_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$nim_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$user_service;
import com.alibaba.android.arouter.routes.ARouter$$Group$$live_service;
import com.fenvanor.base.application.BaseApplication;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommonApplication extends BaseApplication {

    /** Activity hash code -> whether that activity is in the foreground. */
    public static final Map<Integer, Boolean> activityStates = new ConcurrentHashMap<>();

    private static final CookieManager cookieHandler = new CookieManager();

    public static CookieHandler getCookieHandler() {
        return cookieHandler;
    }

    /** True while no screen of the app is started (the app is in the background). */
    private final MutableLiveData<Boolean> backgroundState = new MutableLiveData<>(false);

    public LiveData<Boolean> backgroundState() {
        return backgroundState;
    }

    @Override
    public void onCreate() {
        app.domestic.DomesticProxy.getInstance().preInit(this);
        super.onCreate();
        com.qs.fenvanor.ui.env.AppEnvChangeActivity.useKept(this);
        // The router's own table goes first, so that init finds its interceptor service.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int started;

            @Override public void onActivityStarted(Activity activity) { if (started++ == 0) backgroundState.setValue(false); }
            @Override public void onActivityStopped(Activity activity) { if (--started == 0) backgroundState.setValue(true); }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        ARouter.init(this);
        for (IRouteGroup group : routeGroups()) {
            ARouter.getInstance().addRouteGroup(group);
        }
        // The services by interface, as the router's own start would load them from the tables.
        try {
            java.lang.reflect.Field index = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex");
            index.setAccessible(true);
            @SuppressWarnings("unchecked") Map<String, RouteMeta> providers = (Map<String, RouteMeta>) index.get(null);
            new ARouter$$Providers$$modulechat().loadInto(providers);
            new ARouter$$Providers$$modulemoments().loadInto(providers);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The store's billing client, which the recharge pages query and buy through.
        app.billing.BillingFacade.initialize(this);
        // The outside SDKs of this build (AppsFlyer starts with the app).
        app.domestic.DomesticProxy.getInstance().init(this);
    }

    /** The route tables of every module in the build. */
    private static IRouteGroup[] routeGroups() {
        return new IRouteGroup[]{
                new ARouter$$Group$$SignIn(),
                new ARouter$$Group$$float_unread(),
                new ARouter$$Group$$moment_service(),
                new ARouter$$Group$$nim_service(),
                new ARouter$$Group$$user_service(),
                new ARouter$$Group$$call_service(),
                new ARouter$$Group$$match_service(),
                new ARouter$$Group$$app_service(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$App(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$home(),
                new ARouter$$Group$$live_service(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$live(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$moments(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$chat(),
                new com.alibaba.android.arouter.routes.ARouter$$Group$$mine(),
        };
    }
}
