/*
 * Post a moment (/moments/MomentsReleaseActivity): a text, up to MAX_PICTURES pictures picked
 * through MomentsPictureSelectDf, and the topic given by the topicId/topicName extras (none when
 * topicId is 0). Posting uploads the pictures first, then sends the moment with their addresses;
 * a moment needs a text or a picture. On success the screen closes.
 */
package com.fenvanor.moments.release;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseBinderAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MomentsListEntity;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.moments.R;
import com.fenvanor.moments.entity.MomentsReleaseAddEntity;
import com.fenvanor.moments.entity.MomentsReleasePictureEntity;
import com.fenvanor.ui.click.SafeClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import app.route.AppRouter;
import binder.AddItemBinder;
import binder.PictureItemBinder;
import http.HttpClient;
import request.HttpRequestBuilder;
import toast.ToastUtils;
import upload.UploadCallback;
import upload.UploadManager;

@Route(path = "/moments/MomentsReleaseActivity")
public class MomentsReleaseActivity extends AppActivity {
    public static final int MAX_PICTURES = 9;

    private EditText contentEt;
    private BaseBinderAdapter picAdapter;
    private int topicId;
    private String topicName;

    @Override
    protected int getLayoutId() {
        return R.layout.moments_activity_release;
    }

    @Override
    public void initView() {
        setTitle(R.string.moments_release);
        contentEt = findViewById(R.id.moments_release_content_et);
        RecyclerView picRv = findViewById(R.id.moments_release_pic_rv);
        picAdapter = new BaseBinderAdapter();
        picAdapter.addItemBinder(MomentsReleasePictureEntity.class, new PictureItemBinder())
                .addItemBinder(MomentsReleaseAddEntity.class, new AddItemBinder());
        picAdapter.addChildClickViewIds(R.id.moments_report_item_delete_pic);
        picRv.setLayoutManager(new GridLayoutManager(this, 3));
        picRv.setAdapter(picAdapter);
        List<Object> cells = new ArrayList<>();
        cells.add(new MomentsReleaseAddEntity());
        picAdapter.setList(cells);
    }

    @Override
    public void initData() {
        topicId = getIntent().getIntExtra("topicId", 0);
        topicName = getIntent().getStringExtra("topicName");
        TextView topicTv = findViewById(R.id.moments_release_topic_tv);
        boolean hasTopic = topicId > 0 && !TextUtils.isEmpty(topicName);
        topicTv.setVisibility(hasTopic ? View.VISIBLE : View.GONE);
        if (hasTopic) topicTv.setText("#" + topicName);
    }

    @Override
    public void initListener() {
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            Object cell = adapter.getData().get(position);
            if (cell instanceof MomentsReleaseAddEntity) {
                pickPictures();
            } else {
                AppRouter.openMediaBrowser("", position, new ArrayList<>(picturePaths()));
            }
        });
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            picAdapter.removeAt(position);
            if (!hasAddCell()) picAdapter.addData(new MomentsReleaseAddEntity());
        });
        findViewById(R.id.moments_release_submit_btn).setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                submit();
            }
        });
    }

    private void pickPictures() {
        int room = MAX_PICTURES - picturePaths().size();
        if (room <= 0) return;
        MomentsPictureSelectDf dialog = new MomentsPictureSelectDf(true, room, false, true, false);
        dialog.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onPathResult(List<String> pathList) {
                if (pathList == null || pathList.isEmpty()) return;
                List<Object> pictures = new ArrayList<>();
                for (String path : pathList) {
                    MomentsReleasePictureEntity picture = new MomentsReleasePictureEntity();
                    picture.setPath(path);
                    pictures.add(picture);
                }
                // New pictures go before the add cell, which goes once the grid is full.
                picAdapter.addData(picAdapter.getData().size() - 1, pictures);
                if (picturePaths().size() >= MAX_PICTURES && hasAddCell()) {
                    picAdapter.removeAt(picAdapter.getData().size() - 1);
                }
            }

            @Override
            public void onMediaResult(List<LocalMedia> mediaList) {
            }
        });
        dialog.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    private void submit() {
        String content = contentEt.getText().toString().trim();
        List<String> pictures = picturePaths();
        if (content.isEmpty() && pictures.isEmpty()) {
            ToastUtils.show(getString(R.string.moments_release_empty));
            return;
        }
        if (pictures.isEmpty()) {
            release(content, "");
            return;
        }
        showLoading();
        UploadManager.getInstance().upload(pictures, UploadManager.getInstance().albumDir, new UploadCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                dismissLoading();
                release(content, TextUtils.join(",", urls));
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.show(message);
            }
        });
    }

    private void release(String content, String images) {
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.momentReleasePath)
                .param("content", content)
                .param("images", images);
        if (topicId > 0) builder.param("topicId", topicId).param("topicName", topicName);
        HttpClient.request(this, builder, true, true, new RequestCallback2<HttpData<MomentsListEntity.ListEntity>>() {
            @Override
            public void onSuccess(HttpData<MomentsListEntity.ListEntity> data) {
                ToastUtils.show(getString(R.string.moments_release_done));
                finish();
            }
        });
    }

    private List<String> picturePaths() {
        List<String> paths = new ArrayList<>();
        for (Object cell : picAdapter.getData()) {
            if (cell instanceof MomentsReleasePictureEntity) paths.add(((MomentsReleasePictureEntity) cell).getPath());
        }
        return paths;
    }

    private boolean hasAddCell() {
        for (Object cell : picAdapter.getData()) {
            if (cell instanceof MomentsReleaseAddEntity) return true;
        }
        return false;
    }
}
