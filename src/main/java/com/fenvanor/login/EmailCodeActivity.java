/*
 * Lets the user type a code sent to an email address or phone number, and submits it for one of
 * three flows chosen by Intent extras: password reset (forgetPwd), binding a new email or phone
 * (isBind), or code login. initData reads the extras and the cached location, starts the resend
 * countdown and starts watching the advertising id. initListener wires the resend link and the
 * verify button. The countdown owns isResending, which blocks resends while it runs. A successful
 * login stores the token and user, logs in through INimService, may connect the IM socket, and
 * then routes to password setup, preference setup or the main screen.
 */
package com.fenvanor.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.fenvanor.base.application.BaseApplication;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.RespResult;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.router.services.INimService;
import com.fenvanor.ui.click.SafeClickListener;
import com.fenvanor.ui.view.SplitEditText;
import com.fenvanor.websocket.config.IMSConnectStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hjq.shape.view.ShapeButton;
import com.tencent.mmkv.MMKV;

import account.UserSession;

import action.ClickDelegate;
import action.KeyboardHelper;

import analytics.AnalyticsTracker;
import analytics.EventNames;

import api.HeaderManager;
import request.HttpRequestBuilder;

import app.http.callback.RequestCallback2;

import endpoint.SocketUrlResolver;

import app.socket.netty.ImsWebSocketClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import locale.LanguageUtils;

import app.filelog.LogUtils;

import stack.ActivityStack;

import user.MatchRoleProvider;

import http.HttpClient;

import io.reactivex.disposables.Disposable;

import app.route.AppRouter;

import toast.ToastUtils;

import app.util.PreferenceUtils;

/**
 * 邮箱验证码确认页
 */
public class EmailCodeActivity extends AppActivity {
    /**
     * resendView is also the resend button, and shows either the seconds left or the resend label;
     * hintView switches to the phone wording when signInWay is 1.
     */
    private TextView hintView, resendView;
    private ShapeButton verifyButton;
    private SplitEditText codeInput;
    private String email;
    private boolean isBind;
    private boolean forgetPwd;
    /**
     * 1 selects the phone number and the phone endpoints, 0 the email address; EmailSignInActivity
     * always passes 0.
     */
    private int signInWay;
    private String phone;
    /**
     * Holds the result of the latest startResendCountdown call; onDestroy calls dispose on it and
     * then clears it.
     */
    private Disposable countdownDisposable;
    /**
     * True from the first countdown tick until the countdown completes; while it is true, a resend
     * tap shows a try-later toast instead of requesting a code.
     */
    private boolean isResending;

    private FirebaseAnalytics analytics;
    /**
     * Location values cached in MMKV and read once in initData; 0 is the default when nothing is
     * stored, so submitVerification treats 0 as absent and leaves it out.
     */
    private double longitude;
    private double latitude;
    private String countryCode;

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
        return R.layout.signin_activity_email_code;
    }

    @Override
    public void initData() {
        analytics = FirebaseAnalytics.getInstance(this);

        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        phone = intent.getStringExtra("phone");
        isBind = intent.getBooleanExtra("isBind", false);
        forgetPwd = intent.getBooleanExtra("forgetPwd", false);
        // A missing extra gives 0, the email path.
        signInWay = intent.getIntExtra("signInWay", 0);
        if (signInWay == 1)
            hintView.setText(getString(R.string.signin_phone_verification_code));
        // The countdown starts at once because the caller already sent the first code before
        // opening this screen, as EmailSignInActivity does.
        startResendCountdown();
        // Started here so advertId can be filled in before submitVerification reads it; until the
        // observer fires, advertId stays null and is not sent.
        observeAdvertId();

        MMKV mmkv = MMKV.defaultMMKV();
        longitude = mmkv.decodeDouble("user_longitude", 0);
        latitude = mmkv.decodeDouble("user_latitude", 0);
        // A null countryCode is skipped by the isEmpty check in submitVerification.
        countryCode = mmkv.decodeString("user_country_code", null);
    }

    @Override
    public void initListener() {
        codeInput.setOnTextInputListener(new SplitEditText.OnTextInputListener() {
            @Override
            public void onTextChanged(String text) {
            }

            @Override
            public void onTextLengthChanged(String text, int length) {
                // Verify is enabled only at exactly four characters, so a partial entry cannot be
                // submitted by tapping.
                verifyButton.setEnabled(length == 4);
            }
        });

        resendView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // A tap during the countdown only shows a toast, so no second request is sent
                // until the completion callback clears the flag.
                if (isResending)
                    ToastUtils.show(getString(R.string.signin_pls_try_again_later));
                else {
                    if (signInWay == 1)
                        requestPhoneCode();
                    else requestEmailCode();
                }
            }

        });
        verifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // The reset flow only checks the code and opens password setup; every other case
                // goes through the login or bind request.
                if (forgetPwd)
                    submitFindPwdCode();
                else submitVerification();
            }
        });
    }

    /**
     * Requests a new code for phone, with bizType findPwd in the reset flow and tryLogin
     * otherwise; only a success restarts the countdown, so after a failure the resend link stays
     * usable. Both outcomes record an analytics result.
     */
    private void requestPhoneCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", forgetPwd ? "findPwd" : "tryLogin");
        map.put("phone", phone);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.PHONE_CODE).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "成功");
                AnalyticsTracker.trackEventWithParams(signInWay == 1 ? EventNames.PHONE_CODE_SEND_RESULT_EVENT : EventNames.EMAIL_CODE_SEND_RESULT_EVENT, map);
                startResendCountdown();
            }

            @Override
            public void onFailure(int failureCode, String message) {
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "失败");
                AnalyticsTracker.trackEventWithParams(signInWay == 1 ? EventNames.PHONE_CODE_SEND_RESULT_EVENT : EventNames.EMAIL_CODE_SEND_RESULT_EVENT, map);
            }
        });
    }

    /**
     * Same request for email through the EMAIL_CODE endpoint, but with no analytics; a failure
     * changes nothing here.
     */
    private void requestEmailCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", forgetPwd ? "findPwd" : "tryLogin");
        map.put("email", email);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.EMAIL_CODE).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                startResendCountdown();
            }

            @Override
            public void onFailure(int failureCode, String message) {
            }
        });
    }

    /**
     * The tick callback sets isResending and shows 60 - elapsed seconds, and the completion
     * callback clears the flag and restores the resend label.
     */
    private void startResendCountdown() {
        countdownDisposable = io.reactivex.Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long elapsed) {
                        isResending = true;
                        // Worked example: elapsed 0 shows 60, elapsed 45 shows 15, elapsed 60
                        // shows 0.
                        resendView.setText(getString(R.string.signin_email_resend_time, 60 - elapsed));
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        isResending = false;
                        resendView.setText(getText(R.string.signin_resend).toString());
                    }
                })
                .subscribe();
    }

    /**
     * Builds one of two bodies. Binding sends only newPhone or newEmail plus the captcha. Login
     * sends username, attribution ids, optional location and the captcha. The loading shown here
     * is dismissed on every response branch below, but on the nested IM path only once that result
     * arrives.
     */
    private void submitVerification() {
        showLoading();
        Map<String, Object> map = new HashMap<>();

        String username;
        if (isBind) {
            // The key and the value both follow signInWay: 1 sends newPhone with phone, otherwise
            // newEmail with email.
            map.put(signInWay == 1 ? "newPhone" : "newEmail", signInWay == 1 ? phone : email);
        } else {
            username = signInWay == 1 ? phone : email;

            map.put("username", username);

            // advertId and adid are sent only when non-empty, while adType goes out on every login
            // request even when neither id is present.
            if (!TextUtils.isEmpty(advertId))
                map.put("advertId", advertId);
            String adid = AppRouter.getAppEventService().getAdid();
            if (!TextUtils.isEmpty(adid)) {
                map.put("adid", adid);
            }
            map.put("adType", "AF");
            // A coordinate of exactly 0 cannot be told apart from the unset default, so it is
            // omitted.
            if (longitude != 0)
                map.put("lon", longitude);
            if (latitude != 0)
                map.put("lat", latitude);
            if (!TextUtils.isEmpty(countryCode))
                map.put("country", countryCode);
        }

        // The trimmed text is sent as it stands; the button rule already limits it to four
        // characters.
        map.put("captcha", codeInput.getText().toString().trim());

        // isBind with signInWay 1 uses BIND_PHONE, isBind otherwise uses BIND_EMAIL, and any
        // non-bind case uses CAPTCHA_LOGIN.
        HttpClient.request(this, HttpRequestBuilder.create(isBind ? signInWay == 1 ? HttpsConfig.BIND_PHONE :
                HttpsConfig.BIND_EMAIL : HttpsConfig.CAPTCHA_LOGIN).params(map), new RequestCallback2<HttpData<FenvanorUserInfo>>() {
            @Override
            public void onSuccess(HttpData<FenvanorUserInfo> response) {
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "成功");
                // The success event is recorded before the response content is checked, so it also
                // counts null or unsuccessful bodies.
                AnalyticsTracker.trackEventWithParams(signInWay == 1 ? EventNames.PHONE_CODE_VERIFY_RESULT_EVENT : EventNames.EMAIL_CODE_VERIFY_RESULT_EVENT, map);
                // Binding needs no session change: it confirms, closes this screen and ignores the
                // returned user.
                if (isBind) {
                    dismissLoading();
                    ToastUtils.show(getString(R.string.signin_bind_success));
                    finish();
                    return;
                } else if (response == null) {
                    dismissLoading();
                    AppRouter.openSignIn();
                    return;
                }
                FenvanorUserInfo userInfo = response.getData();
                // Only a succeeded response carrying user info goes on; otherwise the loading is
                // hidden and the user stays here to retry.
                if (response.isRequestSucceed() && userInfo != null) {
                    // For a new registration, records the registration events and sets the
                    // Crashlytics user id before any routing.
                    if (response.getData().isRegister) {
                        AnalyticsTracker.trackCustomerUserId("af_complete_registration", userInfo.id);
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.METHOD, "google");
                        analytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
                        FirebaseCrashlytics.getInstance().setUserId(userInfo.id);
                    }
                    // Saved so that EmailSignInActivity can prefill the email field next time from
                    // "user_email".
                    if (!TextUtils.isEmpty(email))
                        PreferenceUtils.put("user_email", email);
                    if (!TextUtils.isEmpty(phone))
                        PreferenceUtils.put("user_phone", phone);
                    LogUtils.logDebug(userInfo.username);
                    // The token goes into the shared Authorization header before the IM login and
                    // the navigation below.
                    HeaderManager.getInstance().addHeader("Authorization", response.getData().token);
                    LanguageUtils.applyLanguage(EmailCodeActivity.this, userInfo.language);
                    MatchRoleProvider.update(response.getData());

                    INimService service = AppRouter.getNimService();
                    // Without the service or an imToken, the user is still stored, but the flow
                    // returns to sign-in rather than the main screen.
                    if (service != null && !TextUtils.isEmpty(userInfo.imToken)) {
                        service.login(userInfo.id, userInfo.imToken).observe(EmailCodeActivity.this, new Observer<RespResult<String>>() {
                            @Override
                            public void onChanged(RespResult<String> result) {
                                LogUtils.logTaggedDebug("nim", result.data + "====" + result.mIsSuccess + "===" + result.errorCode);
                                if (result.mIsSuccess) {
                                    // Connects only when the socket is not already Connected, and
                                    // only if a non-empty URL can be resolved from the response's
                                    // HTTP URL.
                                    if (ImsWebSocketClient.getInstance().getConnectStatus() != IMSConnectStatus.Connected) {
                                        String remoteUrl = SocketUrlResolver.get(BaseApplication.getInstance()).resolve(response.getHttpUrl());
                                        if (!TextUtils.isEmpty(remoteUrl)) {
                                            ImsWebSocketClient.getInstance().init(BaseApplication.getInstance(), remoteUrl);
                                        }
                                    }
                                    // On this path the user is stored only after the IM login
                                    // succeeds.
                                    UserSession.getInstance().setUser(userInfo);
                                    // Routing order: a new registration goes to password setup
                                    // with mode 0; forceSetTag with any needSet flag goes to
                                    // preference setup; everything else goes to the main screen.
                                    if (userInfo.isRegister) {
                                        AppRouter.openSetPassword(signInWay == 1 ? phone : email, 0);
                                    } else if (userInfo.forceSetTag) {
                                        //进入偏好设置页
                                        if (userInfo.needSetGender || userInfo.needSetLikeLanguage
                                                || userInfo.needSetLikeTag || userInfo.needSetLikeGenre)
                                            AppRouter.openPreferenceSetting(userInfo.needSetGender,
                                                    userInfo.needSetLikeLanguage, userInfo.needSetLikeTag,
                                                    userInfo.needSetLikeGenre);
                                        else AppRouter.openMain();
                                    } else AppRouter.openMain();
                                    // Removes the sign-in screen from the stack so it does not
                                    // remain under the new destination.
                                    ActivityStack.getInstance().finishActivity(SignInActivity.class.getName());
                                } else AppRouter.openSignIn();
                                // Runs for both IM outcomes, so this screen always closes once the
                                // IM result arrives.
                                dismissLoading();
                                finish();
                            }
                        });
                    } else {
                        dismissLoading();
                        UserSession.getInstance().setUser(userInfo);
                        AppRouter.openSignIn();
                        finish();
                    }
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int failureCode, String message) {
                // A failed request only hides the loading and records the failure; the entered
                // code stays so the user can retry.
                dismissLoading();
                Map<String, String> map = new HashMap<>();
                map.put(EventNames.BACK_RESULT_EVENT, "失败");
                AnalyticsTracker.trackEventWithParams(signInWay == 1 ? EventNames.PHONE_CODE_VERIFY_RESULT_EVENT : EventNames.EMAIL_CODE_VERIFY_RESULT_EVENT, map);
            }
        });
    }

    /**
     * Written by the observeAdvertId observer and read in submitVerification; null until the first
     * value arrives.
     */
    private String advertId;

    /**
     * The service may return no LiveData, and then advertId stays null; observing with this
     * activity as owner ties the updates to its lifecycle.
     */
    private void observeAdvertId() {
        LiveData<String> liveData = AppRouter.getAppEventService().getAdvertId(getApplicationContext());
        if (liveData != null) {
            liveData.observe(EmailCodeActivity.this, new Observer<String>() {
                @Override
                public void onChanged(String advertId) {
                    LogUtils.logDebug(advertId);
                    EmailCodeActivity.this.advertId = advertId;
                }
            });
        }
    }

    /**
     * Checks a reset code. The credential is email when signInWay is 0 and phone otherwise. On
     * success it opens password setup with mode 1, where the registration path passes 0, and then
     * closes. A failure leaves the screen open.
     */
    private void submitFindPwdCode() {
        String value = signInWay == 0 ? email : phone;
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", "findPwd");
        map.put("captcha", codeInput.getText().toString().trim());
        map.put("credential", value);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.FIND_PWD_CHECK).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> response) {
                AppRouter.openSetPassword(value, 1);
                finish();
            }

            @Override
            public void onFailure(int failureCode, String message) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @Override
    public void initView() {
        hintView = findViewById(R.id.sign_in_email_code_hint);
        codeInput = findViewById(R.id.sign_in_email_verification_code_set);
        resendView = findViewById(R.id.sign_in_email_resend_time_tv);
        verifyButton = findViewById(R.id.sign_in_email_verify_sbtn);

        // Focusing the code field on open lets the user start typing without tapping it first.
        codeInput.setFocusableInTouchMode(true);
        codeInput.setFocusable(true);
        codeInput.requestFocus();
    }

    /**
     * The keyboard and click hooks below only forward to KeyboardHelper and ClickDelegate with
     * this activity.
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
