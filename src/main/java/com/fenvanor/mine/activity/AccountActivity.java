/*
 * Shows which sign-in methods (email, phone, Facebook, Google, TikTok) are bound to the account
 * and lets the user bind the missing ones. initData fetches the bind list, sets the bound flags
 * and status texts, and reveals the social rows the server lists. The three social rows refuse to
 * bind until emailBound is true. Each social flow ends in submitBind with an identity and token,
 * or with a TikTok code that arrives through the event bus. If the server answers with status
 * oauth_change_bind, two dialogs in turn lead to bindAccount; email and phone binding happen in
 * other screens, and pending flags make onResume reload the list on return.
 */
package com.fenvanor.mine.activity;

import app.socket.listener.ActivityHook;
import app.socket.listener.ConnectListener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.login.facebook.FacebookLoginPlatform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.AccountBindBean;
import com.fenvanor.common.bean.TikTokAuthEventBean;
import com.fenvanor.common.dialog.CommonDialogF;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import app.sdk.bridge.AppConfig;
import app.sdk.bridge.SdkLauncher;
import app.filelog.LogUtils;

import i0.AuthApi;
import config.AnalyticsConfig;
import config.ChannelConfig;
import api.MineApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import l0.LoginRequest;
import request.HttpRequestBuilder;

import http.HttpClient;

import org.greenrobot.eventbus.ThreadMode;

import app.http.callback.RequestCallback2;

import app.route.ActivityLauncher;
import app.route.AppRouter;

import toast.ToastUtils;

@Route(path = "/mine/AccountSet")
public class AccountActivity extends AppActivity {

    private TextView emailStatusText, facebookStatusText, googleStatusText, tiktokStatusText;
    /**
     * The bound flags are the inverse of the server's canBind, set in initData, and become true
     * after a successful submitBind or bindAccount; click handlers read them to skip rows that are
     * already bound and to require email before any social bind.
     */
    private boolean emailBound, phoneBound, facebookBound, googleBound, tiktokBound;
    private LinearLayout facebookBindLayout, googleBindLayout, tiktokBindLayout, setPasswordLayout;
    private LinearLayout phoneBindLayout;
    private TextView phoneStatusText;
    private boolean firstLoad = true;// 每次进来都是一个实例.true表示首次进来执行
    /**
     * Kept so signOutGoogle can end the previous session; startGoogleSignIn creates a new client
     * each time.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * The current Facebook login helper, kept so onActivityResult can forward non-Google results
     * to it and so a later bind can log out and destroy it first.
     */
    private ActivityHook socialAuthHelper;
    /**
     * Set when the email or phone bind screen is opened; onResume clears both and reloads the bind
     * list once on return.
     */
    private boolean emailBindPending;
    private boolean phoneBindPending;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_account;
    }

    /**
     * Signs out and clears the client so startGoogleSignIn builds a fresh one; does nothing when
     * no client exists yet.
     */
    private void signOutGoogle() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
            googleSignInClient = null;
        }
    }

    /**
     * Starts a Facebook login whose listener sends only a non-empty token, with the id header as
     * identity, to submitBind; SDK errors appear as a toast of code and message.
     */
    private void bindFacebook() {
        LogUtils.logJson("facebookBind=");
        // 1. 先解除旧的连接
        if (socialAuthHelper != null) {
            socialAuthHelper.logout();
            socialAuthHelper.onDestroy();
        }

        // 2. 创建新的连接
        socialAuthHelper = new FacebookLoginPlatform();
        // The helper is attached to this activity before its listener is set; its results arrive
        // through the forwarding in onActivityResult.
        try {
            socialAuthHelper.attach(this);
        } catch (RuntimeException e) {
            // The SDK refuses to start without its app id and service, as on the sign-in chooser.
            socialAuthHelper.onDestroy();
            socialAuthHelper = null;
            ToastUtils.show(getString(R.string.signin_facebook_unavailable));
            return;
        }
        socialAuthHelper.setListener(new ConnectListener() {
            @Override
            public void onHeadersReady(Map<String, String> headers) {
                LogUtils.logJson("onAccreditSuccess=");
                // Of the three headers, only id and token reach the request; name is only logged.
                String openId = headers.get("id");
                String Name = headers.get("name");
                String Token = headers.get("token");
                LogUtils.logJson("openId=" + openId);
                LogUtils.logJson("Name=" + Name);
                // The token is masked in the log, so only whether it was empty shows.
                LogUtils.logJson("Token=" + (TextUtils.isEmpty(Token) ? "" : "***"));
                // An empty token ends the flow silently, and no request is sent.
                if (!TextUtils.isEmpty(Token)) {
                    submitBind(openId, Token, "facebook");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(errorCode + "--" + errorMsg);
            }

            @Override
            public void onConnected() {
                LogUtils.logJson("onStartAccredit=");
            }

            @Override
            public void onStart() {
                LogUtils.logJson("onAccreditCancel=");
            }
        });
    }

    /**
     * Second step of a conflicting bind, reached only after the user confirms both dialogs; it
     * posts just the alias to the change-bind path. On success it marks the matching row bound,
     * the same way submitBind does; an unknown alias changes nothing, and failures leave the
     * screen as it is.
     */
    private void bindAccount(String alias) {
        Map<String, Object> map = new HashMap<>();
        map.put("alias", alias);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.oauthChangeBindPath).params(map), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                if (TextUtils.equals(alias, "google")) {
                    googleBound = true;
                    googleStatusText.setText(getString(R.string.mine_Bound));
                } else if (TextUtils.equals(alias, "facebook")) {
                    facebookBound = true;
                    facebookStatusText.setText(getString(R.string.mine_Bound));
                } else if (TextUtils.equals(alias, "tiktok")) {
                    tiktokBound = true;
                    tiktokStatusText.setText(getString(R.string.mine_Bound));
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * Sends the account's getId value as the identity and its ID token to submitBind under alias
     * google; a null account is ignored.
     */
    private void handleGoogleAccount(GoogleSignInAccount acct) {
        if (acct != null) {
            String displayName = acct.getDisplayName();
            String email = acct.getId();
            String token = acct.getIdToken();
            String serverAuthCode = acct.getServerAuthCode();
            submitBind(email, token, "google");

        }
    }

    /**
     * Picks the debug or release client id by AnalyticsConfig.isDebug and requests an ID token for
     * it. If the device already has a last signed-in account, it is bound at once with no UI.
     * Otherwise the sign-in screen is started with request code 10002, and the result returns
     * through onActivityResult.
     */
    private void startGoogleSignIn() {
        String clientId = AnalyticsConfig.isDebug ? ChannelConfig.googleClientIdDebug : ChannelConfig.googleClientId;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(clientId).build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        if (acct != null) {
            handleGoogleAccount(acct);
        } else {
            startActivityForResult(googleSignInClient.getSignInIntent(), 10002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 10002 matches the one startGoogleSignIn uses; every other result goes to
        // the Facebook helper, if one was created, so its SDK can finish its login.
        if (requestCode == 10002) {
            LogUtils.logJson("google_onActivityResult");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else if (socialAuthHelper != null) {
            socialAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; its status code and
     * message are then shown and nothing is sent.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            LogUtils.logJson("google_handleSignInResult");
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            handleGoogleAccount(account);
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            ToastUtils.show(e.getStatusCode() + e.getMessage());
        }
    }

    /**
     * Posts a bind to the OAuth login path with forBind set to 1. For tiktok the token is an
     * authorization code, sent as code, and unionId is dropped. For the other aliases it is sent
     * as identityToken, with unionId as identity. Example: a Google account yields {alias: google,
     * identityToken: its ID token, identity: its id, forBind: 1}.
     */
    private void submitBind(String unionId, String token, String alias) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("alias", alias);
        if (TextUtils.equals(alias, "tiktok")) {
            requestBody.put("code", token);
        } else {
            requestBody.put("identityToken", token);
            requestBody.put("identity", unionId);
        }
        requestBody.put("forBind", 1);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.oauthLoginPath).params(requestBody), true, false, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                if (TextUtils.equals(alias, "google")) {
                    googleBound = true;
                    googleStatusText.setText(getString(R.string.mine_Bound));
                } else if (TextUtils.equals(alias, "facebook")) {
                    facebookBound = true;
                    facebookStatusText.setText(getString(R.string.mine_Bound));
                } else if (TextUtils.equals(alias, "tiktok")) {
                    tiktokBound = true;
                    tiktokStatusText.setText(getString(R.string.mine_Bound));
                }
            }

            @Override
            public void onFailureWithData(int code, String message, HttpData<String> data) {
                // Status oauth_change_bind starts the two-dialog confirmation, but only when extra
                // is a String; otherwise that failure passes silently. Any other status shows the
                // server message.
                if (TextUtils.equals(data.status, "oauth_change_bind")) {
                    if (data.getExtra() instanceof String) {
                        String extra = (String) data.getExtra();
                        showOauthChangeDialog(message, extra, alias);
                    }
                } else {
                    ToastUtils.show(message);
                }
            }
        });
    }


    /**
     * Second dialog: it shows the server's extra text, and confirming calls bindAccount with the
     * same alias; cancelling sends nothing.
     */
    private void confirmBind(String extra, String alias) {
        CommonDialogF commonDialogF = new CommonDialogF(false, "", extra, getString(R.string.base_cancel), getString(R.string.base_sure));
        commonDialogF.setListener(new CommonDialogF.ConfirmListener() {
            @Override
            public void onConfirm() {
                bindAccount(alias);
            }

            @Override
            public void onCancel() {

            }
        });
        commonDialogF.show(getSupportFragmentManager(), "CommonDialogF");
    }

    /**
     * First dialog: it shows the server message with a give-up-account button; confirming opens
     * confirmBind with the extra text, and cancelling ends the flow.
     */
    private void showOauthChangeDialog(String message, String extra, String alias) {
        CommonDialogF commonDialogF = new CommonDialogF(false, "", message, getString(R.string.base_cancel), getString(R.string.mine_account_give_up_account));
        commonDialogF.setListener(new CommonDialogF.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmBind(extra, alias);
            }

            @Override
            public void onCancel() {

            }
        });
        commonDialogF.show(getSupportFragmentManager(), "CommonDialogF");
    }


    /**
     * Shared handler for the delete-account, email and earnings rows; taps on the email row do
     * nothing once emailBound is true.
     */
    private final SafeClickListener clickListener = new SafeClickListener() {

        @Override
        protected void onClickEvent(View v) {

            if (v.getId() == R.id.mViewCancel) {
                ActivityLauncher.startActivityWithSlide(AccountActivity.this, DeleteAccountActivity.class);

            } else if (v.getId() == R.id.mViewEmail) {
                if (!emailBound) {
                    // Marks the trip so onResume reloads the bind list when the email screen
                    // closes.
                    emailBindPending = true;
                    AppRouter.openBindEmail(true);
                }
            } else if (v.getId() == R.id.mViewEarnings) {
                AppRouter.openEarnings();
            }
        }

    };


    /**
     * Requests TikTok authorization with the basic user info scope; this relies on the SDK setup
     * in initData. If the SDK reports itself unavailable, nothing happens. The code comes back
     * later as a TikTokAuthEventBean in onMsgEvent.
     */
    private void bindTiktok() {
        AuthApi sdkService = SdkLauncher.create(this);
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.scope = "user.info.basic";
        loginRequest.state = "titok-authorize";
        if (sdkService.isAvailable()) {
            sdkService.authorize(loginRequest);
        }
    }

    /**
     * Review mode hides the email row and all social rows. This runs after initView and again
     * after each bind-list load, because that load can make social rows visible and review mode
     * must win.
     */
    private void updateBindViews() {
        if (AnalyticsConfig.isReviewMode) {
            findViewById(R.id.mViewEmail).setVisibility(View.GONE);
            facebookBindLayout.setVisibility(View.GONE);
            googleBindLayout.setVisibility(View.GONE);
            tiktokBindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only finds views; initListener and initData dereference these fields, so they stay null
     * until this has run.
     */
    @Override
    public void initView() {
        emailStatusText = findViewById(R.id.mTvBindEmail);
        facebookStatusText = findViewById(R.id.mTvBindFacebook);
        googleStatusText = findViewById(R.id.mTvBindGoogle);
        tiktokStatusText = findViewById(R.id.mTvBindTiktok);

        facebookBindLayout = findViewById(R.id.account_facebook_bind_ll);
        googleBindLayout = findViewById(R.id.account_google_bind_ll);
        tiktokBindLayout = findViewById(R.id.account_tiktok_bind_ll);
        setPasswordLayout = findViewById(R.id.mViewSetPwd);
        phoneBindLayout = findViewById(R.id.mViewPhone);
        phoneStatusText = findViewById(R.id.mTvBindPhone);
        updateBindViews();
    }

    @Override
    public void initListener() {
        // The three social rows below share one rule: a bound row ignores taps, and an unbound row
        // needs a bound email first.
        setOnClickListeners(clickListener, R.id.mViewCancel, R.id.mViewEmail, R.id.mViewEarnings);

        facebookBindLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (!facebookBound) {
                    if (emailBound) {
                        bindFacebook();
                    } else {
                        ToastUtils.show(getString(R.string.mine_account_pls_bind_email_first));
                    }
                }
            }
        });

        googleBindLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (!googleBound) {
                    if (emailBound) {
                        // Drops any earlier client before startGoogleSignIn builds a new one.
                        signOutGoogle();
                        startGoogleSignIn();
                    } else {
                        ToastUtils.show(getString(R.string.mine_account_pls_bind_email_first));
                    }
                }
            }
        });

        tiktokBindLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (!tiktokBound) {
                    if (emailBound) {
                        bindTiktok();
                    } else {
                        ToastUtils.show(getString(R.string.mine_account_pls_bind_email_first));
                    }
                }
            }
        });
        // This row is shown only when initData finds canSetPassword true in the bind-list extra;
        // tapping it opens AccountSetPwdActivity.
        setPasswordLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                android.content.Intent intent = new Intent(AccountActivity.this, AccountSetPwdActivity.class);
                startActivity(intent);
            }
        });

        phoneBindLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                if (!phoneBound) {
                    // Marks the trip so onResume reloads the bind list when the phone screen
                    // closes.
                    phoneBindPending = true;
                    AppRouter.openBindPhone(true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared before reloading, so one return causes exactly one reload,
        // whichever screen was opened.
        if (emailBindPending || phoneBindPending) {
            emailBindPending = false;
            phoneBindPending = false;
            initData();
        }
    }

    /**
     * The first call registers for events and, outside review mode, sets up the TikTok SDK with
     * its client key; later calls only refresh. The bind list is fetched on every call.
     */
    @Override
    public void initData() {
        if (firstLoad) {
            firstLoad = false;
            EventBus.getDefault().register(this);

            if (!AnalyticsConfig.isReviewMode) {
                String feedbackAppId = ChannelConfig.tiktokClientKey;
                SdkLauncher.setConfig(new AppConfig(feedbackAppId));
            }
        }
        setTitle(getString(R.string.mine_Account_Settings));
        MineApi.getAccountBindList(this, new RequestCallback2<HttpData<List<AccountBindBean>>>() {
            @Override
            public void onSuccess(HttpData<List<AccountBindBean>> data) {
                // A null or failed response leaves every flag and text as it was; aliases not
                // matched below are skipped.
                if (data != null && data.isRequestSucceed() && data.getData() != null) {
                    List<AccountBindBean> bindBeans = data.getData();
                    for (AccountBindBean bean : bindBeans) {
                        if (TextUtils.equals("email", bean.alias)) {
                            // canBind true means not yet bound, so canBind=false sets the flag to
                            // true and the text to Bound.
                            if (bean.canBind) {
                                emailStatusText.setText(getString(R.string.mine_not_Bound));
                                emailBound = false;
                            } else {
                                emailStatusText.setText(getString(R.string.mine_Bound));
                                emailBound = true;
                            }
                        } else if (TextUtils.equals("phone", bean.alias)) {
                            if (bean.canBind) {
                                phoneStatusText.setText(getString(R.string.mine_not_Bound));
                                phoneBound = false;
                            } else {
                                phoneStatusText.setText(getString(R.string.mine_Bound));
                                phoneBound = true;
                            }
                        } else if (TextUtils.equals("tiktok", bean.alias)) {
                            if (bean.canBind) {
                                tiktokStatusText.setText(getString(R.string.mine_not_Bound));
                                tiktokBound = false;
                            } else {
                                tiktokStatusText.setText(getString(R.string.mine_Bound));
                                tiktokBound = true;
                            }
                            // TikTok's row is made visible only in non-debug builds; in debug it
                            // keeps its layout visibility.
                            if (!AnalyticsConfig.isDebug) {
                                tiktokBindLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (TextUtils.equals("facebook", bean.alias)) {
                            if (bean.canBind) {
                                facebookStatusText.setText(getString(R.string.mine_not_Bound));
                                facebookBound = false;
                            } else {
                                facebookStatusText.setText(getString(R.string.mine_Bound));
                                facebookBound = true;
                            }
                            // Facebook and Google rows are shown whenever the server lists them.
                            facebookBindLayout.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals("google", bean.alias)) {
                            if (bean.canBind) {
                                googleStatusText.setText(getString(R.string.mine_not_Bound));
                                googleBound = false;
                            } else {
                                googleStatusText.setText(getString(R.string.mine_Bound));
                                googleBound = true;
                            }
                            googleBindLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the loop so review mode hides rows the loop just showed.
                    updateBindViews();

                    // A missing canSetPassword key leaves the row hidden. A null value or a wrong
                    // type fails in the unboxing cast, and the exception is caught and logged.
                    if (data.getExtra() instanceof java.util.Map) {
                        try {
                            Map<String, Object> extra = (Map<String, Object>) data.getExtra();
                            if (extra != null && extra.containsKey("canSetPassword") && (boolean) extra.get("canSetPassword")) {
                                if (!AnalyticsConfig.isReviewMode) {
                                    setPasswordLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.logJson(e.toString());
                        }
                    }
                }
            }
        });

    }

    /**
     * Receives events on the main thread once initData has registered this activity. Only
     * TikTokAuthEventBean is handled, and its code goes to submitBind with an empty identity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(Object object) {
        if (object == null) {
            return;
        }

        if (object instanceof TikTokAuthEventBean) {
            submitBind("", ((TikTokAuthEventBean) object).getCode(), "tiktok");
        }
    }

    /**
     * Unregisters only when the activity is finishing or destroyed, and only if initData
     * registered it (firstLoad false), so unregister never runs without a prior register.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing() || isDestroyed()) {
            if (!firstLoad) {
                EventBus.getDefault().unregister(this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
