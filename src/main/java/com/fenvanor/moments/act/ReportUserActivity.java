/*
 * Lets the user report another user: it loads report categories from the server into a
 * single-choice list, collects up to five pictures in a three-column grid that ends in an add
 * tile, then on submit uploads the pictures and posts the report. initView finds the views,
 * initData injects userId and builds both adapters, and initListener attaches listeners to those
 * adapters, so it needs initData to have run first. The category list, the picture list and typeId
 * are state shared with the submit path, which closes the screen once the report request succeeds.
 */
package com.fenvanor.moments.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.ReportUserTypeEntity;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.moments.R;
import com.fenvanor.moments.adapter.ReportUserTypeAdapter;
import com.fenvanor.moments.entity.MomentsReleaseAddEntity;
import com.fenvanor.moments.entity.MomentsReleasePictureEntity;
import com.fenvanor.ui.click.SafeClickListener;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.luck.picture.lib.entity.LocalMedia;

import com.alibaba.android.arouter.launcher.ARouter;

import upload.UploadCallback;
import upload.UploadManager;

import binder.AddItemBinder;
import binder.PictureItemBinder;
import app.http.callback.RequestCallback2;
import permission.PermissionUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.route.AppRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import http.HttpClient;

import permission.PermissionCallback;
import permission.PermissionHelper;

import toast.ToastUtils;

/**
 * Opened through ARouter at this path; callers pass the reported user as the "userId" extra.
 */
@Route(path = "/moments/ReportUserActivity")
public class ReportUserActivity extends AppActivity {
    private RecyclerView typeRv;
    private RecyclerView picRv;
    private ShapeEditText contentEt;
    private ShapeButton submitBtn;
    private ReportUserTypeAdapter typeAdapter;
    private BaseBinderAdapter picAdapter;
    /**
     * Id of the chosen report category; it stays 0 until a category is tapped, and onSubmitClick
     * treats 0 as no choice made.
     */
    private int typeId;
    /**
     * Filled from the "userId" intent extra by the inject call in initData and sent as toUserId;
     * it stays null when the extra is absent.
     */
    @Autowired
    String userId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_act_report_user;
    }

    @Override
    public void initView() {
        typeRv = findViewById(R.id.moments_report_type_rv);
        picRv = findViewById(R.id.moments_report_pic_rv);
        contentEt = findViewById(R.id.moments_report_content_et);
        submitBtn = findViewById(R.id.moments_report_submit_btn);
    }

    @Override
    public void initData() {
        // Injection copies the intent extra into userId; it has to happen before submitReport
        // reads that field.
        ARouter.getInstance().inject(this);
        typeRv.setLayoutManager(new LinearLayoutManager(this));
        typeAdapter = new ReportUserTypeAdapter();
        typeRv.setAdapter(typeAdapter);
        picAdapter = new BaseBinderAdapter();
        picAdapter.addItemBinder(MomentsReleasePictureEntity.class,new PictureItemBinder())
                .addItemBinder(MomentsReleaseAddEntity.class,new AddItemBinder());
        // Three cells per row, with the add tile in the cell after the last picture.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRv.setLayoutManager(gridLayoutManager);
        picRv.setAdapter(picAdapter);
        // The grid starts with only the add tile; later code keeps it last and drops it only when
        // five pictures fill the grid.
        addAddButton();
        loadReportTypes();
    }

    @Override
    public void initListener() {
        submitBtn.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                onSubmitClick();
            }
        });
        picAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The add tile opens the picker after permission, and a picture opens the browser
                // at the tapped position, which matches its index in getSelectedPicturePaths
                // because the add tile, when present, is always last.
                if (adapter.getData().get(position) instanceof MomentsReleaseAddEntity) {
                    requestPicturePermission();
                } else if (adapter.getData().get(position) instanceof MomentsReleasePictureEntity) {
                    List<String> pictures = getSelectedPicturePaths();
                    AppRouter.openMediaBrowser("", position, new ArrayList<>(pictures));
                }
            }
        });
        picAdapter.addChildClickViewIds(R.id.moments_report_item_delete_pic);
        picAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.moments_report_item_delete_pic){
                    // A full grid of five pictures has no add tile, so after a deletion the loop
                    // looks for one and appends it if missing; e.g. deleting p2 from
                    // [p1,p2,p3,p4,p5] gives [p1,p3,p4,p5,Add].
                    picAdapter.removeAt(position);
                    boolean isExistAddButton = false;
                    for(int i = 0;i < picAdapter.getData().size();i++){
                        if(picAdapter.getData().get(i) instanceof MomentsReleaseAddEntity){
                            isExistAddButton = true;
                            break;
                        }
                    }
                    if(!isExistAddButton){
                        picAdapter.addData(new MomentsReleaseAddEntity());
                    }
                }
            }
        });
        typeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks only the tapped category as checked, clears every other one and stores the
                // tapped id in typeId, then redraws the whole list; each item is cast to
                // ReportUserTypeEntity, so the adapter must hold only that type.
                for(int i = 0;i < adapter.getData().size();i++){
                    ReportUserTypeEntity object = (ReportUserTypeEntity) adapter.getData().get(i);
                    if(i == position){
                        typeId = object.getId();
                        object.setCheck(true);
                    }else{
                        object.setCheck(false);
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestPicturePermission() {
        PermissionHelper.with(this)
                .permission(PermissionUtils.getPicturePermissions())
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (isFinishing() || isDestroyed()) {
                            // 如果当前页面已经销毁了，主动放弃本次权限申请的回调
                            return;
                        }
                        // The picker opens only when every requested permission was granted; a
                        // partial grant does nothing.
                        if (all) {
                            showPictureSelectDialog();
                        }
                    }
                });
    }

    private void addAddButton() {
        List<Object> addList = new ArrayList<>();
        addList.add(new MomentsReleaseAddEntity());
        picAdapter.setList(addList);
    }

    private void showPictureSelectDialog() {
        // The count argument is 6 minus the current items: with n pictures plus the add tile that
        // is 5 - n, so the grid never holds more than five pictures.
        MomentsPictureSelectDf dialog = new MomentsPictureSelectDf(false, 6 - picAdapter.getData().size(), false, true, false);
        dialog.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onPathResult(List<String> path) {
                if(path != null && path.size() > 0){
                    List<Object> selectPictures = new ArrayList<>();
                    for(int i = 0;i < path.size();i++){
                        MomentsReleasePictureEntity picture = new MomentsReleasePictureEntity();
                        picture.setPath(path.get(i));
                        selectPictures.add(picture);
                    }
                    // New pictures go in before the last item, the add tile, which is present
                    // whenever the picker was opened from it.
                    if(picAdapter.getData().size() > 0){
                        picAdapter.addData(picAdapter.getData().size() - 1,selectPictures);
                    }
                    // Six items means five pictures plus the add tile, so the tile is removed;
                    // e.g. [Add] plus five picks gives [p1..p5,Add], then [p1..p5].
                    if (picAdapter.getData().size() >= 6) {
                        picAdapter.removeAt(picAdapter.getData().size() - 1);
                    }
                }
            }

            @Override
            public void onMediaResult(List<LocalMedia> mediaList) {

            }
        });
        dialog.show(getSupportFragmentManager(),"MomentsPictureSelectDf");
    }

    private void uploadImages(List<String> pictures) {
        // Both the error and success paths dismiss the loading view; on success the uploaded
        // paths, not the local ones, go to submitReport.
        showLoading();
        UploadManager.getInstance().upload(pictures, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onVideoInfo(VideoInfoBean bean) {
                UploadCallback.super.onVideoInfo(bean);
            }

            @Override
            public void onError(String message) {
                dismissLoading();
                ToastUtils.show(message);
            }
            @Override
            public void onSuccess(List<String> obsPathList) {
                dismissLoading();
                submitReport(obsPathList);
            }
        });
    }

    private void onSubmitClick() {
        // A report needs a chosen category and at least one picture; since the add tile is last
        // while there are fewer than five pictures, two items means one picture plus the tile.
        if(typeId == 0){
            ToastUtils.show(getString(R.string.moments_select_report_type));
            return;
        }
        if(picAdapter.getData().size() < 2){
            ToastUtils.show(getString(R.string.moments_upload_picture));
            return;
        }
        List<String> pictures = getSelectedPicturePaths();
        uploadImages(pictures);
    }

    private void submitReport(List<String> images) {
        Map<String, Object> params = new HashMap<>();
        // The type value 0 matches the one sent when loading the categories.
        params.put("type", 0);
        params.put("typeId", typeId);
        params.put("images", joinImages(images));
        params.put("toUserId", userId);
        // Content is trimmed and sent only when something is left after trimming.
        if (!TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            params.put("content", contentEt.getText().toString().trim());
        }

        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.REPORT_USER).params(params);
        // The screen closes only when the request succeeds; the failure callback does nothing, so
        // the screen stays open with its inputs.
        HttpClient.request(this, builder, true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> result) {
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Collects the local paths of picture items in grid order, skipping the add tile.
     */
    private List<String> getSelectedPicturePaths() {
        List<String> list = new ArrayList<>();
        for(int i = 0;i < picAdapter.getData().size();i++){
            if(picAdapter.getData().get(i) instanceof MomentsReleasePictureEntity){
                list.add(((MomentsReleasePictureEntity) picAdapter.getData().get(i)).getPath());
            }
        }
        return list;
    }

    /**
     * Joins the URLs with commas and no trailing comma: ["a","b","c"] gives "a,b,c", a single URL
     * gives just that URL and an empty list gives an empty string.
     */
    private String joinImages(List<String> imageUrls) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            stringBuilder
                    .append(i != imageUrls.size() - 1 ? imageUrls.get(i) : imageUrls.get(i))
                    .append(i != imageUrls.size() - 1 ? "," : "");
        }
        return stringBuilder.toString();
    }
    /**
     * Asks the server for categories of type 0 and replaces the list with the response data; on
     * failure the list stays as it was, empty on first load, so no category can be chosen.
     */
    private void loadReportTypes() {
        Map<String,Object> params = new HashMap<>();
        params.put("type",0);
        HttpRequestBuilder builder = HttpRequestBuilder.create(HttpsConfig.REPORT_TYPE_LIST).params(params);
        HttpClient.request(this, builder, true, new RequestCallback2<HttpData<List<ReportUserTypeEntity>>>() {
            @Override
            public void onSuccess(HttpData<List<ReportUserTypeEntity>> result) {
                typeAdapter.setList(result.getData());
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }
}
