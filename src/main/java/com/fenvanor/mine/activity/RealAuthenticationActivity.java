/*
 * Shows the user's current photo and lets them either pick a new photo from the gallery for
 * identity checks or jump to the profile editor. Tapping certification first asks for camera
 * permission, and only a full grant opens a gallery-only picker using the two path flags. The
 * picker's result comes back through onActivityResult, where each chosen item is reduced to one
 * path and the first one is passed to RealFaceActivity before this screen closes. The presenter
 * made in initListener is shared by the picker call and the result handling, and both do nothing
 * while it is null.
 */
package com.fenvanor.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionHelper;

import image.ImageLoader;

import user.MatchRoleProvider;

import app.picker.ImagePickerHelper;

import com.luck.picture.lib.basic.PictureSelector;

import app.route.ActivityLauncher;
import app.route.AppRouter;

import toast.ToastUtils;

/**
 * desc   : 认证身份
 */
public class RealAuthenticationActivity extends AppActivity {

    /**
     * Photo shown in the header: the "img_path" extra if the caller sent one, otherwise the
     * logged-in user's avatar.
     */
    private String imagePath;
    private ImageView headerImage;
    private ImagePickerHelper presenter;


    /**
     * The two flags choose which LocalMedia path is kept in onActivityResult; useRealPath is
     * checked first, so when it is true useCompressPath is ignored.
     */
    private boolean useRealPath = false;//是否使用绝对路径
    private boolean useCompressPath = true;//是否使用压缩路径

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_real_authentication;
    }

    @Override
    public void initData() {
        // An absent or empty extra falls back to the stored avatar, so a caller that sends no
        // extra still sees a picture.
        imagePath = getIntent().getStringExtra("img_path");
        if (TextUtils.isEmpty(imagePath)){
            imagePath = MatchRoleProvider.getUserInfo().avatar;
        }

        ImageLoader.load(this,imagePath,headerImage);
    }

    @Override
    public void initListener() {
        // Created here rather than in initData, so a click or result that arrives before this runs
        // finds it null and is ignored.
        presenter = new ImagePickerHelper(this);
        setOnClickListener(clickListener, R.id.mSbCertification,R.id.mSbChangeAvatar);
    }

    @Override
    public void initView() {
        headerImage = findViewById(R.id.mIvHeader);

    }

    private SafeClickListener clickListener=new SafeClickListener() {
        @Override
        protected void onClickEvent(View v) {
            if (v.getId() == R.id.mSbCertification) {
                requestCameraPermission();
            }else if (v.getId()==R.id.mSbChangeAvatar){
                // Leaves the flow entirely: opens the profile screen with argument 0 and closes
                // this one, so going back does not return here.
                AppRouter.openPersonalData(0);
                finish();
            }
        }
    };



    /*==========================================拍照===================================================*/


    /**
     * 打开选择器，选照片
     */
    private void openPictureSelector() {
        if (presenter != null)
            presenter.pickImagesGalleryOnly(this, useRealPath, useCompressPath);
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Only the camera permission is requested; if it is denied the default callback runs and
        // no picker opens.
        PermissionHelper.with(this)
                .permission(Manifest.permission.CAMERA) // 请求拍照权限
                .request(new PermissionCallback() {

                    @Override
                    public void onDenied(List<String> deniedList, boolean quick) {
                        PermissionCallback.super.onDenied(deniedList, quick);
                    }

                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        // The callback can arrive after the user has left, and opening a picker
                        // from a finishing Activity would fail.
                        if (isFinishing() || isDestroyed()) {
                            return; // 防止 Activity 已销毁
                        }
                        if (allGranted) {

                            openPictureSelector();
                        }
                    }


                });
    }

    /**
     * PictureSelector 返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the user simply stays on this screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选择器返回的请求码
                case 188:
                // Request codes 188 and 909 are handled the same way; any other code falls through
                // and is ignored.
                case 909:
                    if (data != null) {
                        List<String> selectList = new ArrayList<>();
                        if (presenter == null) return;
                        ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                        ArrayList<LocalMedia> fixed = presenter.fillMediaSize(result);
                        // fillMediaSize may return null, and then nothing is launched.
                        if (fixed == null) return;
                        for (int i = 0; i < fixed.size(); i++) {
                            String path;
                            if (useRealPath) {
                                // 需要绝对真实路径
                                path = fixed.get(i).getCutPath();
                            } else if (useCompressPath) {
                                // 优先压缩
                                path = fixed.get(i).getCompressPath();
                                if (TextUtils.isEmpty(path)) {
                                    // 压缩路径为空时退回备用路径，若为 content:// 则再换一个
                                    path = fixed.get(i).getPath();
                                    if (TextUtils.isEmpty(path) || path.startsWith("content://")) {
                                        path = fixed.get(i).getRealPath();
                                    }
                                }
                            } else {
                                // 不用压缩，必要时退回备用路径
                                path = fixed.get(i).getPath();
                                if (TextUtils.isEmpty(path) || path.startsWith("content://")) {
                                    path = fixed.get(i).getRealPath();
                                }
                            }
                            // Android Q / R 上优先使用该路径
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
                                // On API 29 and 30 a non-empty getSandboxPath() overrides whatever
                                // the branches above picked; on other levels it is never read.
                                String q = fixed.get(i).getSandboxPath();
                                if (!TextUtils.isEmpty(q)) path = q;
                            }
                            selectList.add(path);
                        }

                       // Only the first selected path is used, even when several were picked.
                       if (!selectList.isEmpty()){
                           // An empty first path shows a toast and keeps this screen open, so the
                           // user can pick again.
                           if (TextUtils.isEmpty(selectList.get(0))){
                               ToastUtils.show("File is empty");
                           }else {
                               Bundle bundle=new Bundle();
                               bundle.putString("img_path",selectList.get(0));
                               ActivityLauncher.startActivityWithBundle(this, RealFaceActivity.class,bundle);
                               // Closing here means Back from the face screen skips this one.
                               finish();
                           }
                       }

                    }
                    break;


            }
        }
    }




}
