/*
 * Stand-in for the NIM UIKit: one shared Handler on the main thread.
 */
package com.netease.nim.uikit.common.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Handlers {
    private static Handler shared;

    private Handlers() {
    }

    public static synchronized Handler sharedHandler(Context context) {
        if (shared == null) {
            shared = new Handler(Looper.getMainLooper());
        }
        return shared;
    }
}
