/*
 * Shows the page where a user types the verification code sent to their email or phone, with the
 * channel picked by the setPwdWay extra. A countdown starts as soon as the page opens and hides
 * the refresh icon. When the countdown ends the icon comes back, and tapping it resends a code and
 * restarts the countdown. Submitting sends the trimmed code with the account to the check
 * endpoint. On success it routes on to the set-password step and closes this page.
 */
package com.fenvanor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;
import app.route.AppRouter;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.titlebar.TitleBar;
import com.hjq.shape.view.ShapeButton;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * @ClassName: SetPwdVerifiActivity 输入验证码页面
 */
public class SetPwdVerifiActivity extends AppActivity {

    private TitleBar titleBar5;
    private EditText codeEditText;
    private TextView countdownText;
    private ImageView refreshImage;
    private ShapeButton verifyButton;

    //        0-邮箱验证  1-手机验证
    private int setPwdWay;
    /**
     * Both phone and email are read from the launching intent and either is null if its extra is
     * absent; only the one matching setPwdWay is used.
     */
    private String phone;
    private String email;

    // 控制是否正在倒计时
    private boolean isCounting;
    /**
     * Holds what the chain in startCountdown returns, so onDestroy can call dispose on it.
     */
    private Disposable countdownDisposable;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_set_pwd_verifi;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        email = intent.getStringExtra("email");
        setPwdWay = intent.getIntExtra("setPwdWay", 0);

        // Any value other than 0 gets the phone title and hint here.
        if (setPwdWay == 0) {
            titleBar5.setTitle(getString(R.string.mine_email_verification));
            codeEditText.setHint(getString(R.string.ui_email_verification_code));

        } else {
            titleBar5.setTitle(getString(R.string.mine_phone_verification));
            codeEditText.setHint(getString(R.string.ui_phone_verification_code));

        }

        // The countdown begins on entry, so the refresh icon stays hidden for the first round.
        startCountdown();

    }

    /**
     * Only setPwdWay 1 puts the account under phone and uses the SMS path; any other value puts it
     * under email and uses the email captcha path. Both requests carry bizType auth.
     */
    private void sendVerificationCode(String account) {
        Map<String, Object> params = new HashMap<>();
        params.put("bizType", "auth");
        String url;
        if(setPwdWay == 1) {
            params.put("phone", account);
            url = HttpsConfig.sendSmsCaptchaPath;
        }else {
            params.put("email", account);
            url = HttpsConfig.sendCaptchaPath;
        }
        HttpClient.request(this,
                HttpRequestBuilder.create(url)
                .params(params),
                true,
                new RequestCallback2<HttpData<String>>() {
                    @Override
                    public void onSuccess(HttpData<String> data) {
                        // 发送成功后启动倒计时（例如60秒倒计时）
                        startCountdown();
                    }

                    @Override
                    public void onFailure(int code, String message) {}
                });
    }

    @Override
    public void initListener() {
        refreshImage.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // 点击时回调发送验证码
                String account = (setPwdWay == 0) ? email : phone;
                // Email or phone is chosen by the same rule as in submitVerification, so the
                // resent code goes to the account that will be checked.
                sendVerificationCode(account);
            }
        });

        verifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // 在这里发送验证码给后台验证
                submitVerification();
            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty field disables the button. A field of spaces enables it, and
                // submitVerification then sends an empty captcha after trimming.
                if (TextUtils.isEmpty(editable)) {
                    verifyButton.setEnabled(false);
                } else {
                    verifyButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Swaps the refresh icon for the countdown text before building the chain, then stores the
     * chain's result in countdownDisposable.
     */
    private void startCountdown() {
        countdownText.setVisibility(View.VISIBLE);
        refreshImage.setVisibility(View.GONE);
        countdownDisposable = Flowable
                .intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        isCounting = true;
                        // Shows the remaining seconds as 60 minus the received value: 0 shows 60s,
                        // 45 shows 15s, 60 shows 0s.
                        countdownText.setText((60 - aLong) + "s");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // Undoes the visibility swap made at the start of startCountdown, so the
                        // user can request a new code again.
                        isCounting = false;
                        countdownText.setVisibility(View.GONE);
                        refreshImage.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe();
    }

    private void submitVerification() {
        String account;
        if (setPwdWay == 0) {
            account = email;
        } else {
            account = phone;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("bizType", "auth");
        // The captcha is trimmed, so spaces typed around the code are not sent.
        params.put("captcha", codeEditText.getText().toString().trim());
        params.put("credential", account);

        HttpClient.request(this,
                HttpRequestBuilder.create(HttpsConfig.smsCheckPath)
                .params(params),
                true,
                new RequestCallback2<HttpData<String>>() {
                    @Override
                    public void onSuccess(HttpData<String> data) {
                        // Passes the verified account and the value 2 to the set-password route,
                        // then finishes so back navigation skips this page.
                        AppRouter.toSetPwd(account, 2);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {}

                });
    }

    @Override
    public void initView() {
        // initData uses titleBar5 and codeEditText, and startCountdown uses the other views, so
        // these lookups must run before either.
        titleBar5 = findViewById(R.id.mine_set_pwd_code_tb);
        codeEditText = findViewById(R.id.mine_set_pwd_code_et);
        countdownText = findViewById(R.id.mine_set_pwd_code_time_tv);
        refreshImage = findViewById(R.id.mine_set_pwd_code_refresh_iv);
        verifyButton = findViewById(R.id.mine_set_pwd_code_verifi_btn);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 确保在 Activity 销毁时，释放倒计时资源
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
