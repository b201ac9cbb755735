/*
 * Onboarding screen for choosing the user's own labels. It hosts OwnLableFragment, which reports
 * each toggled label through onToggle into selectedOwnLables. Confirm posts the joined labels as
 * likeTag to userEditPath, while skip posts an empty body to tagPopUpPath. Either success updates
 * the stored user's need-set flags, opens the like-type screen through AppRouter.openLikeType and
 * finishes this activity. Failures leave the user on the page with no feedback from this class.
 */
package com.fenvanor.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.fragment.OwnLableFragment;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.databinding.SigninActivityOwnLableBinding;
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
 * 自己标签页面
 */
@Route(name = "自己标签页面",path = "/SignIn/OwnLable")
public class OwnLableActivity extends AppActivity implements ToggleCallback {
    private SigninActivityOwnLableBinding ownLableBinding;
    /**
     * Keeps labels in toggle order; a deselect removes one matching entry, so the list mirrors the
     * fragment's current selection.
     */
    private  final List<String> selectedOwnLables = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return  R.layout.signin_activity_own_lable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        // Configures ImmersionBar against the title bar; it relies on initView having bound
        // ownLableBinding first.
        ImmersionBar.with(this)
                .titleBar(ownLableBinding.titleBar)
                .init();
        // The fragment receives this activity as its ToggleCallback, which is how selections reach
        // onToggle.
        getSupportFragmentManager().beginTransaction().replace(R.id.signin_lable_content_fl,new OwnLableFragment(this)).commit();
    }

    @Override
    public void initListener() {
        ownLableBinding.confirmButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // With nothing selected, confirm is a no-op and no request is sent.
                if (selectedOwnLables.size() == 0)return;
                Map<String, Object> body = new HashMap<>();
                // All selected labels go in one likeTag field, combined into a single string by
                // TextUtil.joinCsv.
                body.put("likeTag", TextUtil.joinCsv(selectedOwnLables));
                HttpRequestBuilder ownLabelBuilder = HttpRequestBuilder.create(HttpsConfig.userEditPath).params(body);
                HttpClient.request(OwnLableActivity.this,ownLabelBuilder,HttpsConfig.userEditPath, true,
                        new MyCallback<HttpData<Object>>() {

                            @Override
                            public void onSuccess(HttpData<Object> result) {
                                // Only needSetLikeTag is cleared before saving, so
                                // needSetLikeGenre keeps its stored value for the like-type step
                                // that opens next.
                                FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                                userInfo.needSetLikeTag = false;
                                MatchRoleProvider.saveUserInfo(userInfo);
                                AppRouter.openLikeType();
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message) {

                            }
                        });
            }
        });
        ownLableBinding.skipButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                skipOwnLableSetup();
            }
        });

    }

    @Override
    public void initView() {
        ownLableBinding = SigninActivityOwnLableBinding.bind(findViewById(R.id.signin_lable_root_cl));
    }

    /**
     * 跳过自己标签设置
     */
    private void skipOwnLableSetup(){
        Map<String, Object> body = new HashMap<>();
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.tagPopUpPath).params(body);
        HttpClient.request(OwnLableActivity.this, builder, true,
                new MyCallback<HttpData<Object>>() {
                    @Override
                    public void onSuccess(HttpData<Object> result) {
                        // Skipping clears all three need-set flags, including the genre flag, yet
                        // the flow still continues to the like-type screen rather than home.
                        FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                        userInfo.needSetLikeLanguage = false;
                        userInfo.needSetLikeTag = false;
                        userInfo.needSetLikeGenre = false;
                        MatchRoleProvider.saveUserInfo(userInfo);
                        AppRouter.openLikeType();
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
            selectedOwnLables.add(lable);
        }else {
            selectedOwnLables.remove(lable);
        }
    }
}
