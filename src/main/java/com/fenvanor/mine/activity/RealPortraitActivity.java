/*
 * Shows the user's avatar along with its verification state, fetched from the server, and starts
 * the authentication flow from there. initView disables the verify button until the card-info
 * request returns. On success the button text and enabled state follow the avatared and avataring
 * flags. Tapping the button opens RealAuthenticationActivity with the current avatar and closes
 * this screen.
 */
package com.fenvanor.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.UserCradInfoBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.hjq.shape.view.ShapeButton;

import api.MineApi;

import image.ImageLoader;

import user.MatchRoleProvider;

import app.http.callback.RequestCallback2;

import app.route.ActivityLauncher;

/**
 * desc   : 真人肖像
 */
@Route(path = "/mine/RealAuthenticationActivity", name = "真人认证1")
public class RealPortraitActivity extends AppActivity {

    private ShapeButton verifyButton;
    private ImageView headerImage;
    /**
     * Null until the card-info request succeeds; the click handler checks for this and sends no
     * extra while it is null.
     */
    private UserCradInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_real_portrait;
    }

    @Override
    public void initData() {
           setTitle(getString(R.string.mine_Real_portrait));
        // Requested for the logged-in user's id; a failed request or null data leaves the button
        // disabled.
        MineApi.getUserCardInfo(this, MatchRoleProvider.getUserInfo().id, new RequestCallback2<HttpData<UserCradInfoBean>>() {
                    @Override
                    public void onSuccess(HttpData<UserCradInfoBean> result) {
                        if (result != null&&result.isRequestSucceed()) {
                            UserCradInfoBean res = result.getData();
                            if (res != null){
                                userInfo = res;
                                ImageLoader.load(getContext(),userInfo.avatar,headerImage);
                                // avatared is checked before avataring, so a user flagged as both
                                // is shown as verified.
                                if (userInfo.avatared){
                                    setVerifyButtonEnabled(false);
                                    verifyButton.setText(getContext().getString(R.string.mine_yes_verified));
                                }else if (userInfo.avataring){
                                    setVerifyButtonEnabled(false);
                                    verifyButton.setText(getContext().getString(R.string.mine_verifying));
                                }else {
                                    // Only the unverified, not-in-review state lets the user start
                                    // verification.
                                    setVerifyButtonEnabled(true);
                                    verifyButton.setText(getContext().getString(R.string.mine_real_Verify_photo));
                                }

                            }
                        }
                    }
                });

    }

    @Override
    public void initListener() {
        setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                Bundle bundle=new Bundle();
                // With no avatar known the bundle stays empty, and RealAuthenticationActivity then
                // falls back to the stored avatar itself.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)){
                    bundle.putString("img_path",userInfo.avatar);
                }
                ActivityLauncher.startActivityWithBundle(RealPortraitActivity.this, RealAuthenticationActivity.class,bundle);
                finish();
            }
        }, R.id.mSbVerifyPhoto);
    }

    @Override
    public void initView() {
        verifyButton = findViewById(R.id.mSbVerifyPhoto);
        headerImage = findViewById(R.id.mIvHeader);
        // Keeps the button unusable until the server says verification is allowed, so it can't be
        // tapped while the state is unknown.
        setVerifyButtonEnabled(false);
    }

    /**
     * Selected and enabled are always set together, so the button's look follows whether it can be
     * clicked.
     */
    private void setVerifyButtonEnabled(boolean enabled){
        verifyButton.setSelected(enabled);
        verifyButton.setEnabled(enabled);
    }




}
