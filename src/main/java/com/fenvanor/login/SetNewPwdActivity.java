/*
 * Sets a new password in one of three flows picked by the routed "type" extra: 0 is registration
 * with an optional invite code, 1 is a forgotten password and 2 is a password change, and each
 * flow posts to its own endpoint. initData injects the extras, so accountType and account hold
 * their routed values only after it runs, and it also depends on views that initView has already
 * found. A watcher on the first field enables the confirm button only when PasswordUtils accepts
 * the text, and both watchers hide the mismatch warning on any edit. The confirm click shows that
 * warning when the trimmed fields differ and otherwise dispatches on accountType.
 */
package com.fenvanor.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.titlebar.TitleBar;
import com.fenvanor.ui.view.ClearEditText;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import util.PasswordUtils;

import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

@Route(path = "/SignIn/SignInSetPwd", name = "设置密码页面")
public class SetNewPwdActivity extends AppActivity {

    /**
     * The injector reads this with the current value as its default, so a missing "type" extra
     * leaves it at 0, which is the registration flow.
     */
    @Autowired(name = "type", required = true)
    int accountType;

    /**
     * Sent as "credential" in the forgot and change flows and not used by registration.
     */
    @Autowired(name = "account", required = true)
    String account;

    private ClearEditText newPwdEdit;
    private ClearEditText confirmPwdEdit;

    /**
     * Hidden on every edit of either field and shown only when the confirm click finds that the
     * trimmed passwords differ.
     */
    private Group warnGroup;

    private ImageView matchIcon, warnIcon;
    private TextView matchText, warnText;

    /**
     * Made visible only for the registration flow (accountType 0).
     */
    private Group inviteCodeGroup;
    private ShapeEditText inviteCodeEdit;

    private ShapeButton sureButton;

    private TitleBar titleBar2;

    @Override
    public void initView() {
        this.titleBar2 = findViewById(R.id.sign_in_set_pwd_tb);
        this.newPwdEdit = findViewById(R.id.sign_in_set_pwd_one_et);
        this.confirmPwdEdit = findViewById(R.id.sign_in_set_pwd_two_et);
        this.matchIcon = findViewById(R.id.sign_in_set_pwd_match_iv);
        this.matchText = findViewById(R.id.sign_in_set_pwd_match_tv);
        this.warnGroup = findViewById(R.id.sign_in_set_pwd_warn_group);
        this.warnIcon = findViewById(R.id.sign_in_set_pwd_warn_iv);
        this.warnText = findViewById(R.id.sign_in_set_pwd_warn_tv);
        this.inviteCodeGroup = findViewById(R.id.sign_in_set_pwd_invite_code_group);
        this.inviteCodeEdit = findViewById(R.id.sign_in_set_pwd_invite_code_et);
        this.sureButton = findViewById(R.id.sign_in_set_pwd_sure_btn);
    }

    @Override
    public void initData() {
        // Injection has to happen before the accountType check below, or that check would always
        // see the default 0.
        ARouter.getInstance().inject(this);
        if (accountType == 0) {
            inviteCodeGroup.setVisibility(View.VISIBLE);
        } else {
            // For every flow except registration, the title bar's right view is hidden, after
            // first checking that getTitleBar is not null.
            if (getTitleBar() != null) {
                getTitleBar().getRightView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initListener() {
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the warning, so the warning only ever reflects the most recent
                // confirm click.
                warnGroup.setVisibility(View.INVISIBLE);
                // Only the first field's validity controls the button, and the confirm field's
                // content never enables or disables it.
                if (PasswordUtils.isValidPassword(s.toString())) {
                    matchIcon.setImageResource(R.drawable.ui_icon_match);
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                    matchIcon.setImageResource(R.drawable.ui_icon_mismatch);
                }
            }
        });
        confirmPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                warnGroup.setVisibility(View.INVISIBLE);
            }
        });
        sureButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Trimmed comparison, so "abc " and "abc" count as equal and do not trigger the
                // warning.
                if (newPwdEdit.getText() != null && confirmPwdEdit.getText() != null
                        && !TextUtils.equals(newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim())) {
                    warnGroup.setVisibility(View.VISIBLE);
                } else {
                    // Any value other than 0, 1 or 2 passes the match check and then does nothing.
                    if (accountType == 0) {
                        submitRegisterPwd();
                    } else if (accountType == 1) {
                        submitForgotPwd();
                    } else if (accountType == 2) {
                        submitChangePwd();
                    }
                }
            }
        });
    }

    private void submitRegisterPwd() {
        // Blank input is rejected here, since two empty fields count as equal in the click check
        // but fail this test, and nothing is sent.
        if (!TextUtils.isEmpty(newPwdEdit.getText().toString().trim())
                && !TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())
                && TextUtils.equals(newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim())
        ) {
            Map<String, Object> params = new HashMap<>();
            // The trimmed confirm value is sent, and the check above guarantees it equals the
            // first field.
            params.put("newPwd", confirmPwdEdit.getText().toString().trim());
            // The invite code is included only when it is non-blank after trimming, so an empty
            // field adds no key.
            if (!TextUtils.isEmpty(inviteCodeEdit.getText().toString().trim())) {
                params.put("inviteCode", inviteCodeEdit.getText().toString().trim());
            }
            HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.changePwdPath)
                            .params(params),
                    true, new RequestCallback2<HttpData<String>>() {
                        @Override
                        public void onSuccess(HttpData<String> data) {
                            // Registration goes on to the profile-info screen and closes this
                            // page.
                            AppRouter.openRegisterInfo();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        }
    }

    private void submitChangePwd() {
        if (!TextUtils.isEmpty(newPwdEdit.getText().toString().trim())
                && !TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())
                && TextUtils.equals(newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim())
        ) {
            Map<String, Object> params = new HashMap<>();
            // Pairs the routed account with the new password for the change endpoint.
            params.put("credential", account);
            params.put("newPwd", confirmPwdEdit.getText().toString().trim());
            HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.smsChangePwdPath)
                            .params(params),
                    true, new RequestCallback2<HttpData<String>>() {
                        @Override
                        public void onSuccess(HttpData<String> data) {
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        }
    }

    private void submitForgotPwd() {
        if (!TextUtils.isEmpty(newPwdEdit.getText().toString().trim())
                && !TextUtils.isEmpty(confirmPwdEdit.getText().toString().trim())
                && TextUtils.equals(newPwdEdit.getText().toString().trim(), confirmPwdEdit.getText().toString().trim())
        ) {
            Map<String, Object> params = new HashMap<>();
            params.put("credential", account);
            params.put("newPwd", confirmPwdEdit.getText().toString().trim());
            // Same parameters as the change flow but sent to findPwdPath, and on success the page
            // simply closes.
            HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.findPwdPath)
                            .params(params),
                    true, new RequestCallback2<HttpData<String>>() {
                        @Override
                        public void onSuccess(HttpData<String> data) {
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        }
    }

    @Override
    public void onTitleBarLeftClick(com.fenvanor.ui.titlebar.TitleBar titleBar) {
        // The title bar back button opens the register-info screen only in the registration
        // flow.
        if (accountType == 0) {
            AppRouter.openRegisterInfo();
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        // Generic clicks are delegated, while the confirm button relies on its own
        // SafeClickListener from initListener.
        ClickDelegate.handleClick(this, v);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggle(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.show(this, view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hide(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_set_new_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
