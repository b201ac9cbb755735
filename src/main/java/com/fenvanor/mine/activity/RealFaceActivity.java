/*
 * Uploads the photo passed in as "img_path" as soon as the screen opens, shows the uploaded image,
 * and submits its returned path for real-face verification when the verify button is tapped. The
 * upload result is kept in imagePath, and the submit button does nothing until that upload has
 * finished.
 */
package com.fenvanor.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.mine.R;
import com.fenvanor.ui.click.SafeClickListener;

import upload.UploadCallback;
import upload.UploadManager;

import api.MineApi;

import java.util.ArrayList;
import java.util.List;

import loading.LoadingDialog;

import image.ImageLoader;

import app.http.callback.RequestCallback2;

import toast.ToastUtils;

public class RealFaceActivity extends AppActivity{

    /**
     * Starts empty and is set only by a finished upload, so an empty value means there is nothing
     * to submit yet.
     */
    private String imagePath = "";
    private ImageView headerImage;
    private LoadingDialog loadingDialog2;


    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_real_face;
    }

    @Override
    public void initData() {
        String realImg = getIntent().getStringExtra("img_path");
        List<String> listPaths = new ArrayList<>();
        // With no extra, no upload starts and the header stays blank.
        if (!TextUtils.isEmpty(realImg)){
            listPaths.add(realImg);
            uploadFiles(listPaths);
        }
    }


    @Override
    public void initListener() {
        setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                submitFaceVerify();
            }
        },R.id.mSbVerifyPhoto);
    }

    @Override
    public void initView() {
        headerImage = findViewById(R.id.mIvHeader);
    }




    private void uploadFiles(List<String> paths) {
        try {
            // Non-cancelable so the user can't dismiss it while the upload is running; if it can't
            // be shown, the field is set to null and the upload still goes ahead.
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.setCancelable(false);
            loadingDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog2 = null;
        }

        UploadManager.getInstance().upload(paths, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onError(String message) {
                if (loadingDialog2!=null)
                    loadingDialog2.dismiss();
                // Single concise error toast
                ToastUtils.show(message);
            }

            @Override
            public void onVideoInfo(VideoInfoBean bean) {
                UploadCallback.super.onVideoInfo(bean);
            }

            @Override
            public void onSuccess(List<String> imagePaths) {
                if (loadingDialog2!=null)
                    loadingDialog2.dismiss();
                // Only the first uploaded path is kept; it is the value later sent to
                // verifyRealFace.
                imagePath = imagePaths.get(0);
                ImageLoader.load(getContext(),imagePaths.get(0),headerImage);
            }
        });
    }

    private void submitFaceVerify(){
        // Taps before the upload is done are ignored silently.
        if (!TextUtils.isEmpty(imagePath)){
            MineApi.verifyRealFace(this, imagePath, new RequestCallback2<HttpData<Object>>() {
                @Override
                public void onSuccess(HttpData<Object> result) {
                    // A null result leaves the screen open, while an error or a non-null result
                    // closes it.
                    if (result != null){
                        ToastUtils.show(result.getMessage());
                        finish();
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                   finish();
                }
            });
        }
    }


}
