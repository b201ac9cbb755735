/*
 * The build's environment: a release build is one that is not debuggable; other builds offer
 * the developer menu.
 */
package com.qs.fenvanor.ui.env;

import android.content.pm.ApplicationInfo;

import app.util.AppContext;

public final class AppEnv {

    private AppEnv() {
    }

    public static boolean isRelease() {
        return (AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
