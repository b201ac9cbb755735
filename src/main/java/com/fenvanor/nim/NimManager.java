/*
 * Starts the IM side of the app once, from the Application: the IM SDK (no account yet; sign-in
 * comes after the app's own login), the chat UI kit, and the online-state event handling. Keeps
 * the application for the chat code that needs a context.
 */
package com.fenvanor.nim;

import android.app.Application;
import android.content.Context;

import com.fenvanor.nim.event.OnlineStateEventManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;

public final class NimManager {

    private static final NimManager INSTANCE = new NimManager();

    private Application application;

    private NimManager() {
    }

    public static NimManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        NIMClient.init(application, null, new SDKOptions());
        NimUIKit.init(application, new UIKitOptions());
        OnlineStateEventManager.init();
        com.fenvanor.call.business.CallManager.instance.initCallService();
    }

    /** The application init was given, or null before init. */
    public Context getContext() {
        return application;
    }
}
