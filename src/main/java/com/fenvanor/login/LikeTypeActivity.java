/*
 * Onboarding screen for choosing liked types. It hosts LikeTypeFragment, which reports each
 * toggled label through onToggle into selectedLikeTypes. Confirm posts the joined labels as
 * likeGenre to userEditPath, while skip posts an empty body to tagPopUpPath. Either success
 * updates the stored user's need-set flags, opens the default home screen and finishes this
 * activity. Failures do nothing, so the user stays on the page.
 */
package com.fenvanor.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.fragment.LikeTypeFragment;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.databinding.SigninActivityLikeTypeBinding;
import com.fenvanor.ui.click.SafeClickListener;
import com.gyf.immersionbar.ImmersionBar;

import app.callbacks.ToggleCallback;
import callback.MyCallback;
import app.route.AppRouter;
import app.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import user.MatchRoleProvider;

/**
 * 喜欢类型页面
 */
@Route(name = "喜欢类型页面",path = "/SignIn/LikeType")
public class LikeTypeActivity extends AppActivity implements ToggleCallback {
    private SigninActivityLikeTypeBinding likeTypeBinding;

    /**
     * Keeps labels in toggle order; a deselect removes one matching entry, so the list mirrors the
     * fragment's current selection.
     */
    private final List<String> selectedLikeTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return  R.layout.signin_activity_like_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Configures ImmersionBar against the title bar; it relies on initView having bound
        // likeTypeBinding first.
        ImmersionBar.with(this)
                .titleBar(likeTypeBinding.titleBar)
                .init();
        // The fragment receives this activity as its ToggleCallback, which is how selections reach
        // onToggle.
        getSupportFragmentManager().beginTransaction().replace(R.id.signin_like_type_content_fl,new LikeTypeFragment(this)).commit();

    }

    @Override
    public void initListener() {
        likeTypeBinding.confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // With nothing selected, confirm is a no-op and no request is sent.
                if (selectedLikeTypes.size() == 0) return;
                Map<String, Object> body = new HashMap<>();
                // All selected labels go in one field, combined into a single string by
                // TextUtil.joinCsv.
                body.put("likeGenre", TextUtil.joinCsv(selectedLikeTypes));
                HttpRequestBuilder likeTypeBuilder = HttpRequestBuilder.create(HttpsConfig.userEditPath).params(body);
                HttpClient.request(LikeTypeActivity.this,likeTypeBuilder,HttpsConfig.userEditPath, true,
                        new MyCallback<HttpData<Object>>() {

                            @Override
                            public void onSuccess(HttpData<Object> result) {

                                // Only needSetLikeGenre is cleared here; the language and tag
                                // flags keep their stored values when the user info is saved back.
                                FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                                userInfo.needSetLikeGenre = false;
                                MatchRoleProvider.saveUserInfo(userInfo);
                                AppRouter.openHomeDefault();
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
            }
        });
        likeTypeBinding.skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                skipLikeSetup();
            }
        });
    }

    @Override
    public void initView() {
        likeTypeBinding = SigninActivityLikeTypeBinding.bind(findViewById(R.id.signin_like_type_root_cl));
    }

    /**
     * 跳过喜欢设置
     */
    private void skipLikeSetup(){
        Map<String, Object> body = new HashMap<>();
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.tagPopUpPath).params(body);
        HttpClient.request(LikeTypeActivity.this, builder, true,
                new MyCallback<HttpData<Object>>() {
                    @Override
                    public void onSuccess(HttpData<Object> result) {
                        // Skipping clears all three need-set flags at once, not just the genre
                        // flag that confirm clears.
                        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                        userInfo.needSetLikeLanguage = false;
                        userInfo.needSetLikeTag = false;
                        userInfo.needSetLikeGenre = false;
                        MatchRoleProvider.saveUserInfo(userInfo);
                        AppRouter.openHomeDefault();
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    @Override
    public void onToggle(String lable, boolean selected) {
        // Called by the fragment on each toggle; a select appends the label and a deselect removes
        // it.
        if (selected){
            selectedLikeTypes.add(lable);
        }else {
            selectedLikeTypes.remove(lable);
        }
    }
}
