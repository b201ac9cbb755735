/*
 * Collects a feedback category, a required text and up to five uploaded pictures, then posts them
 * and closes. Pictures sit in a three-column grid whose adapter data holds MinePictureEntity items
 * followed by a single MineAddEntity tile. Tapping the tile opens a picture selector; the chosen
 * paths go to MediaUploader, and the strings it returns are inserted at the tile's index. The
 * addEntryShown flag records whether the tile is in the list, and updateAddEntryVisibility runs
 * after every insert or delete to keep the two in step. On submit the pictures are read back from
 * the adapter data and sent with the checked option's index and the trimmed text.
 */
package com.fenvanor.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvanor.common.base.AppActivity;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.common.dialog.MomentsPictureSelectDf;
import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.common.view.GridSpacingItemDecoration;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.MineAddEntity;
import com.hjq.shape.view.ShapeButton;
import com.luck.picture.lib.entity.LocalMedia;

import upload.UploadManager;
import upload.UploadCallback;

import binder.MineAddEntityBinder;
import binder.MinePictureBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import user.MatchRoleProvider;

import app.http.callback.RequestCallback2;

import app.route.AppRouter;

import util.StringUtils;

import toast.ToastUtils;

import com.fenvanor.ui.click.ClickUtils;
import app.util.TextUtil;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.filelog.LogUtils;

import api.MineApi;

public class FeedbackActivity extends AppActivity {

    private RadioGroup radioGroup;
    private EditText editText;
    private RecyclerView recyclerView;
    private ShapeButton submitButton;

    private BaseBinderAdapter adapter;
    /**
     * Starts true because initRecyclerView seeds the list with the tile; it must stay true exactly
     * while the last data entry is a MineAddEntity, since updateAddEntryVisibility relies on it
     * and never inspects the data.
     */
    private boolean addEntryShown = true;

    // 缓存图片路径列表，用于大图预览传参
    private final ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_feedback;
    }

    @Override
    public void initView() {
        editText = findViewById(R.id.mEtRemake);
        radioGroup = findViewById(R.id.mRgAll);
        recyclerView = findViewById(R.id.mRecyclerView);
        submitButton = findViewById(R.id.mSbSubmit);

        initRecyclerView();
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.mine_Feedback));
    }

    @Override
    public void initListener() {
        setOnClickListener(R.id.mSbSubmit);

        // 输入内容后才可提交
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text made only of spaces keeps the button disabled; selected and
                // enabled are set together so the button's look follows its state.
                boolean isRemake = !TextUtils.isEmpty(s.toString().trim());
                submitButton.setSelected(isRemake);
                submitButton.setEnabled(isRemake);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new BaseBinderAdapter();
        adapter.addItemBinder(MinePictureEntity.class, new MinePictureBinder())
                .addItemBinder(MineAddEntity.class, new MineAddEntityBinder());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        // Must match the 3 given to the GridLayoutManager above, or the spacing will not line up
        // with the columns.
        int spanCount = 3; // 每行3个
        int sp5 = StringUtils.toPixels(this, 5f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, sp5, false));
        recyclerView.setAdapter(adapter);
        // Seeds the list with only the add tile, so an empty form shows a single plus cell.
        addAddEntry();

        // 图片点击区分加号(打开选择器) / 图片(全屏大图预览)
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the activity's adapter field, since the callback parameter of the same
                // name shadows it; the position counts every entry, the tile included.
                Object item = FeedbackActivity.this.adapter.getData().get(position);
                if (item instanceof MineAddEntity) {
                    showPictureSelector();
                } else if (item instanceof MinePictureEntity) {
                    // 收集当前所有图片路径 -> 传给 AppRouter 打开大图预览
                    selectedImages.clear();
                    // Rebuilt on every tap so that it reflects deletions made since the last
                    // preview.
                    for (Object obj : FeedbackActivity.this.adapter.getData()) {
                        if (obj instanceof MinePictureEntity) {
                            selectedImages.add(((MinePictureEntity) obj).getImages());
                        }
                    }
                    // Picture entries always come before the tile, so the adapter position of a
                    // tapped picture equals its index in selectedImages.
                    AppRouter.openImagePreview(MatchRoleProvider.getCurrentContext(), position, selectedImages);
                }
            }
        });

        // 被子条目中tag为delete的控件ID，点击该控件会回调给OnItemChildClickListener监听
        adapter.addChildClickViewIds(R.id.mine_release_item_delete_pic);
        // 删除图片
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Visibility is recomputed after each deletion, so the add tile comes back once
                // the count drops below the limit.
                if (view.getId() == R.id.mine_release_item_delete_pic) {
                    FeedbackActivity.this.adapter.removeAt(position);
                    updateAddEntryVisibility();
                }
            }
        });
    }

    private void addAddEntry() {
        List<Object> data = new ArrayList<>();
        data.add(new MineAddEntity());
        adapter.setList(data);
    }

    private void showPictureSelector() {
        // The count passed here is 6 minus the list size, and that size includes the tile: at
        // start it is 6 - 1 = 5; with two pictures plus the tile it is 6 - 3 = 3.
        MomentsPictureSelectDf df = new MomentsPictureSelectDf(false, 6 - adapter.getData().size(), false, true, false);
        df.setListener(new MomentsPictureSelectDf.PictureSelectListener() {
            @Override
            public void onMediaResult(List<LocalMedia> result) {
            }

            @Override
            public void onPathResult(List<String> paths) {
                // Only the path callback is used; a null or empty result is ignored and nothing is
                // uploaded.
                if (paths == null || paths.size() <= 0) return;
                uploadPictures(paths);
            }
        });
        df.show(getSupportFragmentManager(), "MomentsPictureSelectDf");
    }

    private void appendPictures(List<String> images) {
        List<Object> picturesData = new ArrayList<>();
        int pictureCount = adapter.getData().size() - (addEntryShown ? 1 : 0);
        for (int i = 0; i < images.size() && pictureCount + i < 5; i++) {
            MinePictureEntity pictureEntity = new MinePictureEntity();
            pictureEntity.setImages(images.get(i));
            picturesData.add(pictureEntity);
        }
        if (adapter.getData().size() > 0) {
            // The index passed is the number of pictures already shown, so new ones go after them
            // and before the tile; the size check covers a list that holds nothing at all.
            adapter.addData(pictureCount, picturesData);
        }
        updateAddEntryVisibility();
    }

    private void updateAddEntryVisibility() {
        // Trace: five pictures plus the tile give a size of 6 > 5, so the flag is cleared and the
        // last index, the tile's, is passed on. When the flag is already false, a later call made
        // with fewer than five pictures (such as one after a delete) appends a new MineAddEntity
        // and sets the flag again.
        if (adapter.getData().size() > 5 && addEntryShown) {
            addEntryShown = false;
            adapter.removeAt(adapter.getData().size() - 1);
        } else if (!addEntryShown && adapter.getData().size() < 5) {
            List<Object> data = new ArrayList<>();
            data.add(new MineAddEntity());
            adapter.addData(data);
            addEntryShown = true;
        }
    }

    private void uploadPictures(List<String> images) {
        // Both callbacks arrive later: uploaded results are appended to the grid, and an error
        // only shows its message while the grid stays unchanged.
        UploadManager.getInstance().upload(images, UploadManager.getInstance().fileFolder, new UploadCallback() {
            @Override
            public void onSuccess(List<String> images) {
                appendPictures(images);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps reported by ClickUtils.isFastClick are dropped, so a quick double tap sends a
        // single request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.mSbSubmit) {
            // 提交
            int indexOfChild = radioGroup.indexOfChild(findViewById(radioGroup.getCheckedRadioButtonId()));
            String feedbackText = editText.getText().toString().trim();
            List<String> images = new ArrayList<>();
            for (Object entry : adapter.getData()) {
                if (entry instanceof MinePictureEntity) {
                    images.add(((MinePictureEntity) entry).getImages());
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("type", indexOfChild);
            params.put("remark", feedbackText);
            // Picture strings are taken in grid order and joined into one string by
            // TextUtil.joinCsvOrEmpty.
            params.put("images", TextUtil.joinCsvOrEmpty(images));
            submitFeedback(params);
        }
    }

    private void submitFeedback(Map<String, Object> params) {
        // The screen closes on both success and failure; on success the response message is only
        // logged.
        MineApi.submitFeedback(this, params, new RequestCallback2<HttpData<Object>>() {
            @Override
            public void onSuccess(HttpData<Object> data) {
                LogUtils.logJson(data.getMessage());
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                finish();
            }
        });
    }
}
