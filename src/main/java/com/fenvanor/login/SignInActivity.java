/*
 * The sign-in chooser (/SignIn/SignInWay), where the launcher sends a signed-out user and where
 * logout lands: one entry per way to sign in. Email and phone open their code screens, password
 * opens password sign-in, and Facebook runs FacebookLoginPlatform, whose token goes to the
 * backend's oauth sign-in; a cancelled or unavailable Facebook sign-in only says so.
 */
package com.fenvanor.login;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;

import java.util.HashMap;
import java.util.Map;

import app.http.callback.RequestCallback2;
import app.login.facebook.FacebookLoginPlatform;
import app.route.AppRouter;
import app.socket.listener.ConnectListener;
import http.HttpClient;
import request.HttpRequestBuilder;
import toast.ToastUtils;

@Route(path = "/SignIn/SignInWay", name = "登录方式")
public class SignInActivity extends AppActivity {
    /**
     * The Facebook platform from the latest tap, or null before any tap or after attach failed;
     * onActivityResult and onDestroy both reach only this instance.
     */
    private FacebookLoginPlatform facebook;

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_sign_in_way;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Every entry uses SafeClickListener and puts its work in onClickEvent rather than
        // onClick.
        findViewById(R.id.sign_in_way_email_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openSignInEmail(false);
            }
        });
        findViewById(R.id.sign_in_way_phone_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openSignInPhone(false);
            }
        });
        findViewById(R.id.sign_in_way_pwd_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                AppRouter.openPasswordSignIn(0);
            }
        });
        findViewById(R.id.sign_in_way_facebook_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                signInWithFacebook();
            }
        });
    }

    /**
     * Each tap destroys any earlier platform before making a new one, so a second tap never leaves
     * two listeners alive and only the newest gets activity results.
     */
    private void signInWithFacebook() {
        if (facebook != null) facebook.onDestroy();
        facebook = new FacebookLoginPlatform();
        // Of the four callbacks only onHeadersReady goes on to the backend; onStart and onError
        // end the attempt with a toast and onConnected does nothing.
        facebook.setListener(new ConnectListener() {
            @Override
            public void onStart() {
                // The platform reports a cancelled login here.
                ToastUtils.show(getString(R.string.signin_facebook_cancelled));
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.show(getString(R.string.signin_facebook_unavailable));
            }

            @Override
            public void onHeadersReady(Map<String, String> headers) {
                // The header map's "id", "token" and "name" become openId, token and nickname, in
                // that order; an absent key puts null into that parameter rather than stopping the
                // request.
                oauthSignIn("facebook", headers.get("id"), headers.get("token"), headers.get("name"));
            }
        });
        // attach starts the login for this activity; a RuntimeException from it ends in the same
        // toast that onError shows.
        try {
            facebook.attach(this);
        } catch (RuntimeException e) {
            // The SDK refuses to start without its app id and service; that is a plain "unavailable".
            facebook.onDestroy();
            // With the field null, later onActivityResult and onDestroy calls skip the instance
            // destroyed just above, so it is not destroyed twice.
            facebook = null;
            ToastUtils.show(getString(R.string.signin_facebook_unavailable));
        }
    }

    /**
     * The four values go as one parameter map to the oauth path; only success is handled here, and
     * SignInSession.complete returns without effect when the reply has no user or no token,
     * leaving the user on this screen.
     */
    private void oauthSignIn(String platform, String openId, String token, String nickname) {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", platform);
        map.put("openId", openId);
        map.put("token", token);
        map.put("nickname", nickname);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.oauthLoginPath).params(map), true,
                new RequestCallback2<HttpData<FenvanorUserInfo>>() {
                    @Override
                    public void onSuccess(HttpData<FenvanorUserInfo> response) {
                        SignInSession.complete(SignInActivity.this, response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on whatever their request code; super runs first, and then the
        // platform, if any, sees the same code, result and data.
        if (facebook != null) facebook.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the platform when the chooser goes away; if attach failed on the last tap, the
        // field is null and nothing runs.
        if (facebook != null) facebook.onDestroy();
    }
}
