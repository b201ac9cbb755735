/*
 * Password sign-in: an account (email, or "area-number" for a phone account when the type extra is
 * 1) and its password go to the backend's password sign-in; an accepted sign-in goes on through
 * SignInSession. The forgot-password link opens the reset flow for the same type.
 */
package com.fenvanor.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeButton;

import java.util.HashMap;
import java.util.Map;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import http.HttpClient;
import request.HttpRequestBuilder;

@Route(path = "/SignIn/SignInPwd", name = "密码登录页面")
public class SignInPwdActivity extends AppActivity {
    private ClearEditText accountInput, passwordInput;
    private ShapeButton loginButton;
    /**
     * The account type from the "type" extra, 0 when absent; only 1 changes the account hint to a
     * phone number, and the value goes on unchanged to the forgot-password screen.
     */
    private int type;

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_sign_in_pwd;
    }

    @Override
    public void initView() {
        accountInput = findViewById(R.id.sign_in_pwd_account_cet);
        passwordInput = findViewById(R.id.sign_in_pwd_pwd_cet);
        loginButton = findViewById(R.id.sign_in_pwd_login_sbtn);
    }

    @Override
    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) accountInput.setHint(getString(R.string.signin_phone_number));
    }

    @Override
    public void initListener() {
        // One watcher serves both fields and reads both lengths, so editing either one
        // re-evaluates the button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Raw lengths count spaces, so the button can be enabled by input that the click
                // handler later trims to nothing and ignores.
                loginButton.setEnabled(accountInput.length() > 0 && passwordInput.length() > 0);
            }
        };
        accountInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                String account = accountInput.getText().toString().trim();
                // Both values are trimmed, so spaces at either end of a password are not sent.
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) return;
                Map<String, Object> map = new HashMap<>();
                // "username" carries the account as typed, an email or "area-number" for a phone
                // account, with no formatting added here.
                map.put("username", account);
                map.put("password", password);
                HttpClient.request(SignInPwdActivity.this, HttpRequestBuilder.create(HttpsConfig.pwdLoginPath).params(map), true,
                        new RequestCallback2<HttpData<FenvanorUserInfo>>() {
                            @Override
                            public void onSuccess(HttpData<FenvanorUserInfo> response) {
                                // Only success is handled; SignInSession.complete ignores a reply
                                // without a user or token, and otherwise finishes this screen
                                // either at once, when there is no IM service or IM token, or when
                                // the IM login reports back.
                                SignInSession.complete(SignInPwdActivity.this, response);
                            }
                        });
            }
        });
        findViewById(R.id.sign_in_pwd_forget_tv).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Passes on the same type this screen was opened with.
                AppRouter.openSignInForgetPwd(type);
            }
        });
    }
}
