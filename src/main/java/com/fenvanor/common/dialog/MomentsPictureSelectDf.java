/*
 * Full-width dialog offering camera, album or cancel. Each choice first requests the matching
 * permission through PermissionRequest and, only when all are granted, launches ImagePickerHelper
 * from this fragment. The helper is created in initData, and the camera and album actions do
 * nothing while it is missing. The picker's answer comes back through onActivityResult, which
 * hands the caller either file paths or, in directReturn mode with a video first, the raw
 * LocalMedia list, and always dismisses. The constructor chain fixes the picker options; the
 * no-argument form means camera shown, one item, no crop, compression on, original off.
 */
package com.fenvanor.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvanor.config.R;
import com.fenvanor.ui.base.dialog.BaseDialogFragment;
import com.fenvanor.ui.click.SafeClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionHelper;

import app.filelog.LogUtils;
import media.SelectorResult;
import mimetype.MimeTypeUtils;
import app.picker.ImagePickerHelper;
import util.FileUtil;
import permission.PermissionUtils;

import toast.ToastUtils;

public class MomentsPictureSelectDf extends BaseDialogFragment {
    private TextView takePhotoView;
    private TextView albumView;
    private TextView cancelView;
    protected int selectCount;
    protected boolean cropEnabled;
    protected boolean compressEnabled;
    protected boolean originalEnabled;
    protected boolean showCamera;
    private ImagePickerHelper picker;
    protected int minSelectNum;
    protected int maxSelectNum;
    /**
     * When true, openAlbum uses the file selector with the min, max and mode values, and
     * onActivityResult returns a selection whose first item is a video untouched.
     */
    protected boolean directReturn;
    protected int selectMode;
    private PictureSelectListener listener;

    public MomentsPictureSelectDf() {
        this(true, 1, false, true, false);
    }

    public MomentsPictureSelectDf(boolean showCamera, int selectCount, boolean cropEnabled, boolean compressEnabled, boolean originalEnabled) {
        // Delegates with directReturn false, min and max of 0 and selectMode 1, so openAlbum takes
        // the plain selector and those three values are not read on this path.
        this(showCamera, selectCount, cropEnabled, compressEnabled, originalEnabled, false, 0, 0, 1);
    }

    public MomentsPictureSelectDf(boolean showCamera, int selectCount, boolean cropEnabled, boolean compressEnabled,
                                  boolean originalEnabled, boolean directReturn, int minSelectNum, int maxSelectNum, int selectMode) {
        this.showCamera = showCamera;
        this.selectCount = selectCount;
        this.cropEnabled = cropEnabled;
        this.compressEnabled = compressEnabled;
        this.originalEnabled = originalEnabled;
        this.directReturn = directReturn; // true = 文件选择器
        this.minSelectNum = minSelectNum;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = selectMode;
    }


    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_df_moments_picture_select;
    }

    @Override
    protected void initData() {
        // Bound to the hosting activity; openCamera and openAlbum skip their work while this is
        // null.
        picker = new ImagePickerHelper(requireActivity());

        setupClickListeners();
    }

    @Override
    protected void bindViews(@NonNull View contentView) {
        takePhotoView = contentView.findViewById(R.id.moments_picture_select_take_photo_df_tv);
        albumView = contentView.findViewById(R.id.moments_picture_select_album_df_tv);
        cancelView = contentView.findViewById(R.id.moments_picture_select_cancel_df_tv);
    }

    public void setListener(PictureSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, any other request code or a null intent skips the listener but
        // still reaches the dismiss at the end.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188 || requestCode == 909) {
                if (data != null) {
                    List<String> pathList = new ArrayList<>();
                    // The list extracted from the result intent goes through fillMediaSize, and
                    // its returned list is the one used for both result branches below.
                    ArrayList<LocalMedia> selectedMedia = picker.fillMediaSize(SelectorResult.obtainMediaList(data));
                    // Only the first entry's MIME type is checked, so a mixed selection that
                    // starts with a video is returned whole as media, while one that starts with
                    // an image goes down the path branch.
                    if (directReturn && containsVideo(selectedMedia)) {
                        if (listener != null) listener.onMediaResult(selectedMedia);
                        dismiss();
                        return;
                    }
                    for (int i = 0; i < selectedMedia.size(); i++) {
                        LocalMedia media = selectedMedia.get(i);
                        // Diagnostic logging only; none of these calls feed into the path chosen
                        // below.
                        LogUtils.logJson("文件名: " + selectedMedia.get(i).getFileName());
                        LogUtils.logJson("是否压缩:" + selectedMedia.get(i).isCompressed());
                        LogUtils.logJson("压缩:" + selectedMedia.get(i).getCompressPath());
                        LogUtils.logJson("原图:" + selectedMedia.get(i).getPath());
                        LogUtils.logJson("绝对路径:" + selectedMedia.get(i).getRealPath());
                        LogUtils.logJson("是否裁剪:" + selectedMedia.get(i).isCut());
                        LogUtils.logJson("裁剪:" + selectedMedia.get(i).getCutPath());
                        LogUtils.logJson("是否开启原图:" + selectedMedia.get(i).isOriginal());
                        LogUtils.logJson("原图路径:" + selectedMedia.get(i).getOriginalPath());
                        LogUtils.logJson("沙盒路径:" + selectedMedia.get(i).getSandboxPath());
                        LogUtils.logJson("原始宽高: " + selectedMedia.get(i).getWidth() + "x" + selectedMedia.get(i).getHeight());
                        LogUtils.logJson("裁剪宽高: " + selectedMedia.get(i).getCropImageWidth() + "x" + selectedMedia.get(i).getCropImageHeight());
                        LogUtils.logJson("文件大小: " + selectedMedia.get(i).getSize());
                        String path = null;
                        if (cropEnabled) {
                            path = media.getCutPath();
                        } else if (compressEnabled) {
                            path = media.getCompressPath();
                        }
                        if (TextUtils.isEmpty(path)) {
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                                path = media.getSandboxPath();
                            }
                            if (TextUtils.isEmpty(path)) {
                                path = media.getPath();
                                if (!TextUtils.isEmpty(path) && path.startsWith("content://")) {
                                    path = media.getRealPath();
                                    if (TextUtils.isEmpty(path)) {
                                        path = FileUtil.getPathFromUri(requireContext(), Uri.parse(media.getPath()));
                                    }
                                }
                            }
                        }
                        // Added even when every source was empty, so the list keeps one entry per
                        // selected item, in selection order.
                        pathList.add(path);
                    }
                    if (listener != null) listener.onPathResult(pathList);
                }
            }
        }
        // Reached on every path through this method except the directReturn video case, which
        // dismisses and returns above.
        dismiss();
    }

    /**
     * 判断是否包含视频
     */
    private boolean containsVideo(List<LocalMedia> mediaList) {
        // An empty selection counts as containing no video.
        if (mediaList.size() > 0) {
            return MimeTypeUtils.isVideo(mediaList.get(0).getMimeType());
        }
        return false;
    }

    private void openCamera() {
        if (picker != null) {
            // The camera path forwards only the crop and compression flags, not the count,
            // original or selector settings.
            picker.pickImagesFromFragment(this, cropEnabled, compressEnabled);
        }
    }

    private void openAlbum() {
        if (picker != null) {
            // directReturn picks the file selector with min and max counts and selectMode;
            // otherwise the standard selector gets the count and the original flag.
            if (directReturn)
                picker.startFileSelectorFragment(this, showCamera, selectCount, cropEnabled, compressEnabled, originalEnabled, minSelectNum, maxSelectNum, selectMode);
            else
                picker.startSelectorFragment(this, showCamera, selectCount, cropEnabled, compressEnabled, originalEnabled);
        }
    }

    private void requestStoragePermission() {
        PermissionHelper.with(this)
                .permissions(PermissionUtils.getStoragePermissions())
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // The permission answer can arrive after the dialog is closing, so the
                        // picker is only launched while the fragment is still attached with an
                        // activity; a partial grant (allGranted false) does nothing.
                        if (!isDetached() && !isRemoving() && getActivity() != null && allGranted) {
                            openAlbum();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        // Only a permanent denial shows a toast; an ordinary denial stays silent
                        // so the user can tap again and be asked again.
                        if (doNotAskAgain) {
                            ToastUtils.showToast(requireContext().getString(R.string.chat_storage_permission_denied));
                        }
                    }
                });
    }

    private void requestCameraPermission() {
        // Requests the camera permission alone; the storage permissions are only requested by the
        // album action.
        PermissionHelper.with(this)
                .permission("android.permission.CAMERA")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        if (!isDetached() && !isRemoving() && getActivity() != null && allGranted) {
                            openCamera();
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        if (!isDetached() && !isRemoving() && doNotAskAgain) {
                            ToastUtils.showToast(requireContext().getString(R.string.chat_camera_permission_denied));
                        }
                    }
                });
    }

    private void setupClickListeners() {
        takePhotoView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                requestCameraPermission();
            }
        });
        albumView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                requestStoragePermission();
            }
        });
        cancelView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the caller's listener reference so the destroyed fragment no longer holds it.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied in onStart because the dialog window exists by then;
        // getDialog() must return a dialog here. The window becomes transparent, full width and
        // dp_172 high.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_172);
        window.setAttributes(layoutParams);
    }

    /**
     * At most one of these is called per result: onMediaResult for the directReturn video case,
     * onPathResult for every other accepted result.
     */
    public interface PictureSelectListener {
        void onPathResult(List<String> pathList);

        void onMediaResult(List<LocalMedia> mediaList);
    }
}
