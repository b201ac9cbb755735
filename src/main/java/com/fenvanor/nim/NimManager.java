/*
 * Starts the IM side of the app once, from the Application: the IM SDK with the parser of the
 * custom attachments, the chat UI kit, and the online-state event handling. A user who signed in before (a stored token and IM account) is
 * logged into the IM again at each start, with the same id and IM token the sign-in used; anyone
 * else signs in first. Keeps the application for the chat code that needs a context.
 */
package com.fenvanor.nim;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenvanor.chat.attachment.CustomAttachParser;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.router.services.INimService;

import com.fenvanor.nim.event.OnlineStateEventManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MsgService;

import account.UserSession;
import app.route.AppRouter;
import auth.AuthStore;

public final class NimManager {

    private static final NimManager INSTANCE = new NimManager();

    private Application application;

    private NimManager() {
    }

    public static NimManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (this.application == null) {
            this.application = application;
            NIMClient.init(application, null, new SDKOptions());
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            NimUIKit.init(application, new UIKitOptions());
            OnlineStateEventManager.init();
            com.fenvanor.call.business.CallManager.instance.initCallService();
        }
        loginStoredUser();
    }

    private void loginStoredUser() {
        FenvanorUserInfo user = UserSession.getInstance().getUser();
        INimService service = AppRouter.getNimService();
        if (service == null || user == null || TextUtils.isEmpty(user.imToken)
                || TextUtils.isEmpty(AuthStore.getInstance().getToken("Authorization"))) {
            return;
        }
        service.login(user.id, user.imToken);
    }

    /** The application init was given, or null before init. */
    public Context getContext() {
        return application;
    }
}
