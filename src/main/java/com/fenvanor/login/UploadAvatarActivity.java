/*
 * Lets the user choose one picture, uploads it, and saves the resulting URL as the account avatar
 * before going home. openAvatarPicker feeds uploadPickedImages, which stores the URL in avatarUrl
 * and enables confirm. Confirm runs saveAvatar, and either its success or a -1 failure calls
 * finishAvatarSetup. filterType, injected in initView from the intent, decides whether the skip
 * view is visible.
 */
package com.fenvanor.login;

import android.text.TextUtils;
import android.view.View;

import stack.ActivityStack;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.FenvanorUserInfo;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.login.databinding.SigninActivityUploadAvatarBinding;
import com.fenvanor.ui.click.SafeClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import upload.UploadCallback;
import upload.UploadManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpClient;
import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import okhttp3.Call;

import user.MatchRoleProvider;

import app.http.callback.CallbackDispatcher;
import app.http.callback.RequestCallback2;

import com.alibaba.android.arouter.launcher.ARouter;
import app.route.AppRouter;
import org.greenrobot.eventbus.EventBus;
import image.ImageLoader;

import util.StringUtils;
import toast.ToastUtils;

@Route(path = "/SignIn/UploadAvatar", name = "上传头像")
public class UploadAvatarActivity extends AppActivity {
    private SigninActivityUploadAvatarBinding binding;
    /**
     * Filled from the filterType intent extra by the injection in initView. A value of 1 shows the
     * skip text; any other value makes it INVISIBLE, which keeps its space in the layout.
     */
    @Autowired(name = "filterType")
    int filterType;
    /**
     * Starts empty, so confirm would send an empty avatar; it is replaced by the first uploaded
     * URL.
     */
    private String avatarUrl = "";
    /**
     * One listener handles the header, confirm and skip views by their ids.
     */
    private SafeClickListener avatarClickListener = new SafeClickListener() {

        @Override
        protected void onClickEvent(View view) {
            int id = view.getId();
            if (id == R.id.mIvHeader) {
                openAvatarPicker();
            } else if (id == R.id.mSbConfirm) {
                UploadAvatarActivity updateAvatar = UploadAvatarActivity.this;
                updateAvatar.saveAvatar(updateAvatar.avatarUrl);
            } else if (id == R.id.mTvSkip) {
                finishAvatarSetup();
            }
        }
    };

    @Override
    public void hideKeyboard(View view) {
        KeyboardHelper.hideSoftKeyboard(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.signin_activity_upload_avatar;
    }


    @Override
    public void showKeyboard(View view) {
        KeyboardHelper.showSoftKeyboard(this, view);
    }

    /**
     * Posts the current user info through EventPoster only when the activity is finishing, not on
     * an ordinary pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            EventBus.getDefault().post(MatchRoleProvider.getUserInfo());
        }
    }

    @Override
    protected boolean isCallEnabled() {
        return false;
    }

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardHelper.toggleSoftKeyboard(this, view);
    }

    /**
     * Needs both binding and the injected filterType, which are set in initView, so initView must
     * run first.
     */
    @Override
    public void initData() {
        this.binding.mTvSkip.setVisibility(this.filterType == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initView() {
        // Injection has to come before initData reads filterType.
        ARouter.getInstance().inject(this);
        this.binding = SigninActivityUploadAvatarBinding.bind(findViewById(R.id.signin_activity_upload_avatar_ll));
        this.binding.mIvHeader.setOnClickListener(this.avatarClickListener);
        this.binding.mSbConfirm.setOnClickListener(this.avatarClickListener);
        this.binding.mTvSkip.setOnClickListener(this.avatarClickListener);
        // Confirm stays disabled until an upload succeeds.
        StringUtils.setViewEnabled(this.binding.mSbConfirm, false);
    }

    @Override
    public void onClick(View view) {
        ClickDelegate.handleClick(this, view);
    }

    /**
     * A null or empty str is sent as "". The success handler then stores the original str on the
     * user, not the normalised value.
     */
    private void saveAvatar(final String str) {
        String str2;
        if (!TextUtils.isEmpty(str)) {
            str2 = str;
        } else {
            str2 = "";
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("avatar", str2);
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.UPDATE_USER_INFO).params(hashMap), HttpsConfig.UPDATE_USER_INFO, true, new RequestCallback2() {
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

            public void onSuccess(HttpData<Object> data) {
                FenvanorUserInfo userInfo = MatchRoleProvider.getUserInfo();
                userInfo.avatar = str;
                MatchRoleProvider.saveUserInfo(userInfo);
                UploadAvatarActivity.this.finishAvatarSetup();
            }

            @Override
            public void onFailureWithData(int error, String str, Object data) {
                CallbackDispatcher.dispatchFailureWithData(this, error, str, data);
            }


            @Override
            public void onFailure(int error, String str) {
                // A failure with code -1 still leaves the screen through finishAvatarSetup; any
                // other code keeps the user here.
                if (error == -1) {
                    UploadAvatarActivity.this.finishAvatarSetup();
                }
            }
        });
    }

    /**
     * Opens home, finishes this screen, then asks ActivityStack to finish SelectGenderActivity by
     * class name.
     */
    private void finishAvatarSetup() {
        AppRouter.openHomeDefault();
        finish();
        ActivityStack.getInstance().finishActivityByName(SelectGenderActivity.class.getName());
    }

    /**
     * Uses MomentsPictureSelectDf; only a non-empty path list starts an upload.
     */
    private void openAvatarPicker() {
        MomentsPictureSelectDf picDf = new MomentsPictureSelectDf(true, 1, true, true, false);
        picDf.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> list) {
            }

            @Override
            public void onPathResult(List<String> list) {
                if (list != null && list.size() > 0) {
                    UploadAvatarActivity.this.uploadPickedImages(list);
                }
            }
        });
        picDf.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    /**
     * Shows loading until either callback dismisses it. On error the message is shown as a toast,
     * and avatarUrl and the confirm state keep their previous values.
     */
    private void uploadPickedImages(List<String> list) {
        showLoading();
        UploadManager.getInstance().upload(list, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onError(String str) {
                UploadAvatarActivity.this.dismissLoading();
                ToastUtils.showToast(str);
            }

            @Override
            public void onVideoInfo(VideoInfoBean videoInfoBean) {
                UploadCallback.super.onVideoInfo(videoInfoBean);
            }

            @Override
            public void onSuccess(List<String> object) {
                List<String> objectUrl = object;
                UploadAvatarActivity.this.dismissLoading();
                // The first URL replaces avatarUrl. Confirm is then enabled and the header image
                // is loaded from that URL, with ui_default_avatar passed along.
                UploadAvatarActivity.this.avatarUrl = objectUrl.get(0);
                StringUtils.setViewEnabled(UploadAvatarActivity.this.binding.mSbConfirm, true);
                ImageLoader.load(UploadAvatarActivity.this.getContext(), UploadAvatarActivity.this.avatarUrl, UploadAvatarActivity.this.binding.mIvHeader, R.drawable.ui_default_avatar);
            }
        });
    }
}
