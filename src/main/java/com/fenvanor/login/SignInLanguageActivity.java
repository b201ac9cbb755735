/*
 * Lets the new user choose preferred languages in a GoodLanguageFragment, which reports each
 * toggle back through onToggle into selectedLanguages. Confirm posts the selection as likeLanguage
 * to the user-info endpoint, while skip calls the skip-settings endpoint instead. Either success
 * updates the stored user's setup flags, opens the own-label screen and finishes this activity.
 */
package com.fenvanor.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.databinding.SigninActivityLanguageBinding;
import com.fenvanor.login.fragment.GoodLanguageFragment;
import com.fenvanor.ui.click.SafeClickListener;
import com.gyf.immersionbar.ImmersionBar;

import app.callbacks.ToggleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import http.HttpClient;
import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import okhttp3.Call;

import user.MatchRoleProvider;

import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import app.util.TextUtil;

@Route(path = "/SignIn/Language", name = "语言")
public class SignInLanguageActivity extends AppActivity implements ToggleCallback {
    private SigninActivityLanguageBinding binding;
    /**
     * Holds the checked languages in the order they were toggled. It is final, so the fragment's
     * callbacks always update the same list that confirm reads.
     */
    private final List<String> selectedLanguages = new ArrayList<>();

    /**
     * Sends a GET with no parameters. On success it clears the language, tag and genre flags
     * together, whereas confirm clears only needSetLikeLanguage.
     */
    private void skipLanguageSetup() {
        HashMap<String, Object> hashMap = new HashMap<>();
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.SKIP_LIKE_SETTINGS).params(hashMap), true, new RequestCallback2() {
            @Override
            public void onExtra(Object data, Object extra) {
                CallbackDispatcher.dispatchSuccess(this, data, extra);
            }

            @Override
            public void onToggle(Object data, boolean cached) {
                CallbackDispatcher.dispatchSuccessFlag(this, data, cached);
            }

            @Override
            public void onCallStart(Call call) {
                CallbackDispatcher.dispatchCallStart(this, call);
            }

            @Override
            public void onCallEnd(Call call) {
                CallbackDispatcher.dispatchCallEnd(this, call);
            }

            // Casts the raw result to HttpData for the typed overload.
            @Override
            public void onSuccess(Object data) {
                onSuccess((HttpData) data);
            }

            public void onSuccess(HttpData<Object> data) {
                FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                userInfo.needSetLikeLanguage = false;
                userInfo.needSetLikeTag = false;
                userInfo.needSetLikeGenre = false;
                MatchRoleProvider.saveUserInfo(userInfo);
                AppRouter.openOwnLabel();
                SignInLanguageActivity.this.finish();
            }

            @Override
            public void onFailure(int error, String str) {

            }

            @Override
            public void onFailureWithData(int error, String str, Object data) {
                CallbackDispatcher.dispatchFailureWithData(this, error, str, data);
            }
        });
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideSoftKeyboard(this, view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_language;
    }

    /**
     * Reads binding, which is assigned in initView, so initView must run first. The fragment
     * receives this activity so that its selections reach onToggle.
     */
    @Override
    public void initData() {
        // 使用沉浸式工具栏
        ImmersionBar.with(this).titleBar(binding.titleBar).init();
        
        getSupportFragmentManager().beginTransaction().replace(R.id.signin_language_content_fl, new GoodLanguageFragment(this)).commit();
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showSoftKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftKeyboard(this, view);
    }

    /**
     * true appends the language and false removes its first matching entry. Appending the same
     * value twice keeps two entries, and removing a value that is absent changes nothing.
     */
    @Override
    public void onToggle(String str, boolean z) {
        if (z) {
            this.selectedLanguages.add(str);
        } else {
            this.selectedLanguages.remove(str);
        }
    }

    @Override
    public void initListener() {
        this.binding.confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                // With an empty selection, confirm does nothing: no request is sent and no
                // feedback is shown.
                if (SignInLanguageActivity.this.selectedLanguages.size() != 0) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // The list is joined into a single string by TextUtil.joinCsv before sending.
                    hashMap.put("likeLanguage", TextUtil.joinCsv(SignInLanguageActivity.this.selectedLanguages));
                    HttpRequestBuilder httpRequestBuilderWithParams = HttpRequestBuilder.create(HttpsConfig.UPDATE_USER_INFO).params(hashMap);
                    HttpClient.request(SignInLanguageActivity.this, httpRequestBuilderWithParams, HttpsConfig.UPDATE_USER_INFO, true, new RequestCallback2() {
                        @Override
                        public void onExtra(Object data, Object extra) {
                            CallbackDispatcher.dispatchSuccess(this, data, extra);
                        }

                        @Override
                        public void onToggle(Object data, boolean cached) {
                            CallbackDispatcher.dispatchSuccessFlag(this, data, cached);
                        }

                        @Override
                        public void onCallStart(Call call) {
                            CallbackDispatcher.dispatchCallStart(this, call);
                        }

                        @Override
                        public void onCallEnd(Call call) {
                            CallbackDispatcher.dispatchCallEnd(this, call);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            onSuccess((HttpData) data);
                        }

                        // Only needSetLikeLanguage is cleared here; the tag and genre flags keep
                        // their stored values.
                        public void onSuccess(HttpData<Object> data) {
                            FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                            userInfo.needSetLikeLanguage = false;
                            MatchRoleProvider.saveUserInfo(userInfo);
                            AppRouter.openOwnLabel();
                            SignInLanguageActivity.this.finish();
                        }

                        @Override
                        public void onFailure(int error, String str) {

                        }

                        @Override
                        public void onFailureWithData(int error, String str, Object data) {
                            CallbackDispatcher.dispatchFailureWithData(this, error, str, data);
                        }
                    });
                }
            }
        });
        // Skip runs skipLanguageSetup through a SafeClickListener, like the confirm button.
        this.binding.skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                SignInLanguageActivity.this.skipLanguageSetup();
            }
        });
    }

    @Override
    public void initView() {
        this.binding = SigninActivityLanguageBinding.bind(findViewById(R.id.signin_language_root_cl));
    }

    /**
     * Routes plain clicks to ClickDelegate; the two buttons use the listeners set in initListener
     * instead.
     */
    @Override
    public void onClick(View view) {
        ClickDelegate.handleClick(this, view);
    }
}
