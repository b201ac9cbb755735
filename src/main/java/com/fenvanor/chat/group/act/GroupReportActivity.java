/*
 * Lets the user report a group. The user picks one report type from a server-fetched list,
 * attaches 1 to 5 pictures and may add text. Pictures and a trailing "add" tile share one grid
 * adapter capped at 6 items, so the add tile disappears once 5 pictures are present and returns
 * after a delete. Submitting first uploads every picture, then posts the report with the joined
 * upload results. Successful submission closes the screen. updateSubmitButton is re-run after each
 * type, picture or text change to keep the button state current.
 */
package com.fenvanor.chat.group.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.callback.RequestCallback2;
import app.picker.ImagePickerHelper;
import app.route.AppRouter;
import app.ui.images.AddImageAddProvider;
import app.ui.images.AddImagePictureProvider;
import app.util.TextUtil;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.chat.R;
import com.fenvanor.chat.databinding.ChatActivityGroupReportBinding;
import com.fenvanor.chat.group.adapter.GroupReportAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.AddImageAddBean;
import com.fenvanor.common.bean.AddImagePictureBean;
import com.fenvanor.common.bean.ReportUserTypeEntity;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.ui.click.SafeClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import upload.UploadCallback;
import upload.UploadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import request.HttpRequestBuilder;

import action.ClickDelegate;
import action.KeyboardHelper;

import http.HttpClient;

import toast.ToastUtils;

/**
 * <p>Description: 群举报</p>
 */

public class GroupReportActivity extends AppActivity {
    private ChatActivityGroupReportBinding binding;

    private ImagePickerHelper helper;
    /**
     * Holds AddImagePictureBean items followed by at most one AddImageAddBean at the end, never
     * more than 6 items in total.
     */
    private BaseBinderAdapter imageAdapter;

    private GroupReportAdapter reportAdapter;
    /**
     * Sent as toUserId in the report body.
     */
    private String groupId; // 被举报的群id

    // 选中类型ID
    private int selectedTypeId = -1;

    /**
     * Reads the group id, sets up a 3-column picture grid and a one-column type list, seeds the
     * grid with the add tile, then fetches the report types.
     */
    @Override
    public void initView() {
        ImmersionBar.with(this).keyboardEnable(true).init();

        groupId = getIntent().getStringExtra("server_group_id");

        helper = new ImagePickerHelper(this);

        // 图片适配器
        imageAdapter = new BaseBinderAdapter();
        // Each bean class is drawn by its own provider, which lets pictures and the add tile live
        // in one list.
        imageAdapter.addItemBinder(AddImagePictureBean.class, new AddImagePictureProvider())
                .addItemBinder(AddImageAddBean.class, new AddImageAddProvider());

        // 添加GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.imageList.setLayoutManager(layoutManager);
        binding.imageList.setAdapter(imageAdapter);

        LinearLayoutManager flexboxLayoutManager = new LinearLayoutManager(this);
        binding.typeList.setLayoutManager(flexboxLayoutManager);

        reportAdapter = new GroupReportAdapter();
        binding.typeList.setAdapter(reportAdapter);

        // Must run before any pick, because new pictures are inserted in front of this tile at
        // index size-1.
        addAddImageButton();

        loadReportTypes();
    }

    /**
     * Uses type 4, the same value submitReport sends. A null or empty response leaves the list
     * empty and failures are ignored, so no type can be chosen and submitting stays disabled.
     */
    private void loadReportTypes() {
        int type = 4;
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("type", type);

        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.REPORT_TYPE_LIST)
                .params(jsonMap), true, new RequestCallback2<HttpData<List<ReportUserTypeEntity>>>() {
            @Override
            public void onSuccess(HttpData<List<ReportUserTypeEntity>> data) {
                if (data == null || data.getData() == null || data.getData().size() <= 0) {
                    return;
                }
                reportAdapter.setList(data.getData());
            }

            @Override
            public void onFailure(int type, String msg) {
            }
        });
    }

    @Override
    public void initListener() {
        // Single selection: every type is unchecked except the tapped one, whose id is stored. For
        // example, tapping position 2 of 4 clears positions 0, 1 and 3.
        reportAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ReportUserTypeEntity vm = (ReportUserTypeEntity) adapter.getData().get(i);
                    if (i == position) {
                        selectedTypeId = vm.getId();
                        vm.setCheck(true);
                    } else {
                        vm.setCheck(false);
                    }
                }
                reportAdapter.notifyDataSetChanged();
                updateSubmitButton();
            }
        });

        // The report is sent only after all uploads succeed. An upload error shows its message and
        // dismisses the loading dialog.
        binding.submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                showLoadingDialog(false);
                uploadImages(getSelectedImagePaths());
            }
        });

        // Tapping the add tile opens the picker unless the grid already holds 6 items. Tapping a
        // picture previews all paths at the tapped position; the indexes line up because pictures
        // always come before the add tile.
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (adapter.getData().get(position) instanceof AddImageAddBean) {
                    if (imageAdapter.getData().size() == 6) return;
                    showImagePicker();
                } else if (adapter.getData().get(position) instanceof AddImagePictureBean) {
                    List<String> strings = getSelectedImagePaths();
                    AppRouter.openMediaBrowser("", position, new ArrayList<>(strings));
                }
            }
        });

        // Registers the delete icon so its taps reach the child-click listener below.
        imageAdapter.addChildClickViewIds(R.id.common_add_image_delete_item_iv);
        imageAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.common_add_image_delete_item_iv) {
                    imageAdapter.removeAt(position);
                    boolean hasAddButton = false;
                    for (int i = 0; i < imageAdapter.getData().size(); i++) {
                        if (imageAdapter.getData().get(i) instanceof AddImageAddBean) {
                            hasAddButton = true;
                            break;
                        }
                    }
                    if (!hasAddButton) {
                        imageAdapter.addData(new AddImageAddBean());
                    }
                    updateSubmitButton();
                }
            }
        });

        binding.contentEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Shows the current length against 600, for example "12/600".
                        binding.countText.setText(editable.length() + "/600");

                        // The text is optional, so this call does not change whether a report can
                        // be sent, but it keeps the button state current.
                        updateSubmitButton();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity_group_report;
    }

    /**
     * Replaces the whole grid with a single add tile.
     */
    private void addAddImageButton() {
        List<Object> list = new ArrayList<>();
        list.add(new AddImageAddBean());
        imageAdapter.setList(list);
    }

    private void showImagePicker() {
        // The allowed count is 6 minus the current item count, add tile included. With 2 pictures
        // plus the tile that is 3, enough to reach 5 pictures.
        MomentsPictureSelectDf momentsPictureSelectDf = new MomentsPictureSelectDf(false, 6 - imageAdapter.getData().size(), false, true, false);
        momentsPictureSelectDf.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> data) {

            }

            @Override
            public void onPathResult(List<String> data) {
                // An empty or null pick changes nothing.
                if (data == null || data.size() <= 0) {
                    return;
                }

                List<Object> list = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    AddImagePictureBean model = new AddImagePictureBean();
                    model.setPath(data.get(i));
                    list.add(model);
                }

                // Inserts in front of the last item, the add tile. For example, [p1, add] plus 3
                // picks becomes [p1, p2, p3, p4, add].
                if (imageAdapter.getData().size() > 0) {
                    imageAdapter.addData(imageAdapter.getData().size() - 1, list);
                }

                // At 6 items the trailing add tile is removed, so at most 5 pictures are kept.
                if (imageAdapter.getData().size() >= 6) {
                    imageAdapter.removeAt(imageAdapter.getData().size() - 1);
                }
                updateSubmitButton();
            }
        });
        momentsPictureSelectDf.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    /**
     * Takes local picture paths. On success, TextUtil.listToString joins the returned strings into
     * the images field of the report.
     */
    private void uploadImages(List<String> list) {
        UploadManager.getInstance().upload(list, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onError(String t) {
                ToastUtils.show(t);
                dismissLoading();
            }

            @Override
            public void onSuccess(List<String> data) {
                submitReport(TextUtil.listToString(data));
            }
        });
    }

    /**
     * Builds the report body from the chosen type id, the group id, the uploaded images and the
     * trimmed text.
     */
    private void submitReport(String images) {
        String content = binding.contentEdit.getText().toString().trim();

        int type = 4;
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("type", type);
        jsonMap.put("typeId", selectedTypeId);
        jsonMap.put("toUserId", groupId);
        jsonMap.put("images", images);
        // Text that is empty after trimming is left out of the request entirely.
        if (!TextUtils.isEmpty(content)) {
            jsonMap.put("content", content);
        }

        // Success dismisses the loading dialog and closes the screen. Failure only dismisses it,
        // leaving the inputs so the user can submit again.
        HttpClient.request(this, HttpRequestBuilder.create(HttpsConfig.REPORT_SUBMIT)
                .params(jsonMap), true, new RequestCallback2<HttpData<String>>() {
            @Override
            public void onSuccess(HttpData<String> data) {
                dismissLoading();
                finish();
            }

            @Override
            public void onFailure(int type, String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * A report needs a chosen type (not -1) and at least one picture; the text is not part of this
     * rule.
     */
    private void updateSubmitButton() {
        boolean canSubmit = selectedTypeId != -1 && getSelectedImagePaths().size() > 0;
        binding.submitButton.setEnabled(canSubmit);
    }

    /**
     * Collects picture paths in grid order and skips the add tile. Upload, preview and the submit
     * rule all use this list.
     */
    private List<String> getSelectedImagePaths() {
        List<String> paths = new ArrayList<>();
        for (int j = 0; j < imageAdapter.getData().size(); j++) {
            if (imageAdapter.getData().get(j) instanceof AddImagePictureBean) {
                paths.add(((AddImagePictureBean) imageAdapter.getData().get(j)).getPath());
            }
        }
        return paths;
    }

    @Override
    public void initBinding() {
        binding = ChatActivityGroupReportBinding.bind(findViewById(R.id.group_report_root_ll));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onClick(View v) {
        ClickDelegate.onClick(this, v);
    }

    @Override
    public void hideKeyboard(View target) {
        KeyboardHelper.hideKeyboard(this, target);
    }

    @Override
    public void showKeyboard(View targetBox) {
        KeyboardHelper.showKeyboard(this, targetBox);
    }

    @Override
    public void toggleSoftInput(View targetBox) {
        KeyboardHelper.toggleSoftInput(this, targetBox);
    }
}
