/*
 * Finishes a sign-in that the backend accepted (password or oauth): the token goes into the
 * request headers, the user's language is applied, the IM service logs in with the IM token, the
 * app's websocket connects when an address resolves, and the user is stored. Then the user goes
 * on as after a code sign-in: a new account to the first-login profile, a user with preferences
 * still to set to the first of them, anyone else to the main screen. Without an IM login the user
 * is sent back to the sign-in chooser.
 */
package com.fenvanor.login;

import android.text.TextUtils;

import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.router.services.INimService;
import com.fenvanor.websocket.config.IMSConnectStatus;

import account.UserSession;
import api.HeaderManager;
import app.route.AppRouter;
import app.socket.netty.ImsWebSocketClient;
import endpoint.SocketUrlResolver;
import locale.LanguageUtils;
import stack.ActivityStack;

final class SignInSession {

    private SignInSession() {
    }

    static void complete(AppActivity activity, HttpData<FenvanorUserInfo> response) {
        FenvanorUserInfo user = response == null ? null : response.getData();
        if (user == null || TextUtils.isEmpty(user.token)) return;
        HeaderManager.getInstance().addHeader(HeaderManager.AUTHORIZATION, user.token);
        LanguageUtils.applyLanguage(activity, user.language);
        INimService service = AppRouter.getNimService();
        if (service == null || TextUtils.isEmpty(user.imToken)) {
            AppRouter.openSignIn();
            activity.finish();
            return;
        }
        service.login(user.id, user.imToken).observe(activity, result -> {
            if (result.mIsSuccess) {
                if (ImsWebSocketClient.getInstance().getConnectStatus() != IMSConnectStatus.Connected) {
                    String url = SocketUrlResolver.get(BaseApplication.getInstance()).resolve(response.getHttpUrl());
                    if (!TextUtils.isEmpty(url)) ImsWebSocketClient.getInstance().init(BaseApplication.getInstance(), url);
                }
                UserSession.getInstance().setUser(user);
                if (user.isRegister) {
                    AppRouter.openRegisterInfo();
                } else if (user.forceSetTag && (user.needSetGender || user.needSetLikeLanguage
                        || user.needSetLikeTag || user.needSetLikeGenre)) {
                    AppRouter.openPreferenceSetting(user.needSetGender, user.needSetLikeLanguage,
                            user.needSetLikeTag, user.needSetLikeGenre);
                } else {
                    AppRouter.openMain();
                }
                ActivityStack.getInstance().finishActivity(SignInActivity.class.getName());
            } else {
                AppRouter.openSignIn();
            }
            activity.finish();
        });
    }
}
