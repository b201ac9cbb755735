/*
 * The launcher: sends a signed-in user (a stored token) to the main screen and anyone else to the
 * sign-in chooser, then closes itself.
 */
package com.fenvanor.login.splash;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import auth.AuthStore;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = !TextUtils.isEmpty(AuthStore.getInstance().getToken("Authorization"));
        ARouter.getInstance().build(signedIn ? "/App/AppMain" : "/SignIn/SignInWay").navigation(this);
        finish();
    }
}
