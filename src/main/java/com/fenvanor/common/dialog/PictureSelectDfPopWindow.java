/*
 * Bottom popup offering photo capture, album selection or cancel. A tap first requests the
 * matching runtime permissions, and the picker starts through pictureSelector only when all of
 * them are granted. The activity host is preferred over the fragment, and the popup closes after a
 * launch. If a permission is denied, or pictureSelector or both hosts are missing, nothing
 * launches and the popup stays open.
 */
package com.fenvanor.common.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.picker.ImagePickerHelper;

import com.fenvanor.config.R;
import com.fenvanor.ui.widget.BaseBottomPop;

import java.util.List;

import permission.PermissionHelper;

import permission.PermissionUtils;

public class PictureSelectDfPopWindow extends BaseBottomPop implements View.OnClickListener {

    private boolean showGif;
    private boolean compress;
    private boolean enableCrop;
    private boolean showVideo;

    private int maxCount;

    private ImagePickerHelper pictureSelector;

    private Context context;
    private Activity activity;
    private Fragment fragment;

    /**
     * Asks only for CAMERA; the callback receives the requested permissions and whether every one
     * was granted.
     */
    private void requestCameraPermission() {
        PermissionHelper.with(context)
                .permission(Manifest.permission.CAMERA)
                .request((permissions, allGranted) -> handleCameraPermission(permissions, allGranted));
    }

    private void requestAlbumPermission() {
        // The album permissions come from PermissionUtils, so that call decides the exact set.
        PermissionHelper.with(context)
                .permissions(PermissionUtils.getAlbumPermissions())
                .request((permissions, allGranted) -> handleAlbumPermission(permissions, allGranted));
    }

    private void handleCameraPermission(List<String> permissions, boolean allGranted) {
        if (allGranted) {
            launchCamera();
        }
    }

    private void handleAlbumPermission(List<String> permissions, boolean allGranted) {
        if (allGranted) {
            launchAlbum();
        }
    }

    private void launchCamera() {
        if (pictureSelector == null) return;
        // The activity host wins when both are set; the fragment is used only when activity is
        // null.
        if (activity != null) {
            pictureSelector.pickImages(activity, showGif, showVideo);
        } else if (fragment != null) {
            pictureSelector.pickImagesFromFragment(fragment, showGif, showVideo);
        } else {
            // Returning here skips dismissPopup, so with no host the popup stays visible.
            return;
        }
        dismissPopup();
    }

    private void launchAlbum() {
        if (pictureSelector == null) return;
        if (activity != null) {
            // The album call also passes the crop, count and compress flags, which the camera path
            // does not use.
            pictureSelector.startSelectorForResult(activity, enableCrop, maxCount, showGif, showVideo, compress);
        } else if (fragment != null) {
            pictureSelector.startSelectorFragment(fragment, enableCrop, maxCount, showGif, showVideo, compress);
        } else {
            return;
        }
        dismissPopup();
    }

    @Override
    protected View createContentView() {
        return inflateContentView(R.layout.common_df_moments_picture_select);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.moments_picture_select_take_photo_df_tv) {
            requestCameraPermission();
        } else if (id == R.id.moments_picture_select_album_df_tv) {
            requestAlbumPermission();
        } else if (id == R.id.moments_picture_select_cancel_df_tv) {
            dismissPopup();
        }
    }

    protected PictureSelectDfPopWindow() {
        super(null);
    }
}
