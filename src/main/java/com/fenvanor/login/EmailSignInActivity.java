/*
 * Collects an email address, asks the server to send a login or bind code to it, and on success
 * opens EmailCodeActivity and closes itself. isBind comes from the launching Intent and sets both
 * the heading and the bizType sent with the request; outside bind mode a password-login button is
 * shown. The last saved email is prefilled so a returning user can request a code at once.
 */
package com.fenvanor.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeButton;

import action.ClickDelegate;
import action.KeyboardHelper;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import request.HttpRequestBuilder;

import app.http.callback.RequestCallback2;

import java.util.HashMap;
import java.util.Map;

import http.HttpClient;

import app.route.AppRouter;

import toast.ToastUtils;

import app.util.PreferenceUtils;
import app.util.TextUtil;

/**
 * 邮箱登录页
 */
@Route(path = "/SignIn/SignInEmail", name = "邮箱输入页面")
public class EmailSignInActivity extends AppActivity {
    private TextView wayLabel;
    private ShapeButton sendCodeButton, passwordLoginButton;
    private ClearEditText emailInput;
    /**
     * Set from the launching Intent's isBind extra by
     * EmailSignInActivity$$ARouter$$Autowired.inject; false when absent.
     */
    @Autowired
    boolean isBind;

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_email_sign_in;
    }

    @Override
    public void initData() {
        // EmailCodeActivity writes "user_email" after a successful login; prefilling also enables
        // the send button, so a saved address can be sent without editing.
        String email = (String) PreferenceUtils.get("user_email", "");
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            sendCodeButton.setEnabled(true);
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
        if (isBind) {
            wayLabel.setText(getString(R.string.signin_bind_email));
        } else {
            passwordLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListener() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables sending; the email format is checked only on click.
                sendCodeButton.setEnabled(editable.length() > 0);
            }
        });
        sendCodeButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Blank or whitespace-only input is ignored silently, while a malformed address
                // gets a toast.
                if (emailInput.getText() == null || TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    return;
                }
                String email = emailInput.getText().toString().trim();
                if (!TextUtil.isEmail(email)) {
                    ToastUtils.show("NOT Email");
                    return;
                }
                // Disabled until the response arrives so repeated taps cannot send duplicate
                // requests; both callbacks enable it again.
                sendCodeButton.setEnabled(false);
                sendEmailCode(email);
            }
        });
        passwordLoginButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // Switches to password sign-in with mode 0 and drops this screen.
                AppRouter.openPasswordSignIn(0);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        wayLabel = findViewById(R.id.sign_in_email_way);
        emailInput = findViewById(R.id.sign_in_email_email_cet);
        sendCodeButton = findViewById(R.id.sign_in_email_get_code_sbtn);
        passwordLoginButton = findViewById(R.id.sign_in_email_psd_login_btn);
    }

    /**
     * Records the click before validating, then checks the format again, so a direct call with a
     * bad address sends nothing. bizType is bind in bind mode and tryLogin otherwise.
     */
    private void sendEmailCode(final String email) {
        AnalyticsTracker.trackEvent(EventNames.EMAIL_CODE_CLICK_EVENT);
        if (!TextUtil.isEmail(email)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", isBind ? "bind" : "tryLogin");
        map.put("email", email);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.EMAIL_CODE).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "成功");
                AnalyticsTracker.trackEventWithParams(EventNames.EMAIL_CODE_SEND_RESULT_EVENT, map);
                sendCodeButton.setEnabled(true);
                openEmailCodePage(email);
            }

            @Override
            public void onFailure(int failureCode, String message) {
                sendCodeButton.setEnabled(true);
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "失败");
                AnalyticsTracker.trackEventWithParams(EventNames.EMAIL_CODE_SEND_RESULT_EVENT, map);
            }
        });
    }

    /**
     * These extras are read by EmailCodeActivity.initData: forgetPwd is not set, so it defaults to
     * false, and signInWay 0 selects the email path. Finishing here means leaving the code screen
     * does not return to this one.
     */
    private void openEmailCodePage(String email) {
        Intent intent = new Intent(this, EmailCodeActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("isBind", isBind);
        intent.putExtra("signInWay", 0);
        startActivity(intent);
        finish();
    }

    /**
     * Keyboard and click hooks forward to KeyboardHelper and ClickDelegate.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideKeyboard(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftInput(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickDelegate.onClick(this, view);
    }
}
