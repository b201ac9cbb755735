/*
 * The base of the app's Application: keeps the running instance so that code without a Context
 * (helpers, services, static routers) can reach the application and its resources.
 */
package com.fenvanor.base.application;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
