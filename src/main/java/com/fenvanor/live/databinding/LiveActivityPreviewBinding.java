/*
 * Gives typed access to the views of the go-live preview: the camera surface, the beauty panel's
 * container, and the close, beauty, flip-camera and go-live controls.
 */
package com.fenvanor.live.databinding;

import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.live.R;

/**
 * Only bind is offered, with no inflate, so the caller inflates the preview layout and passes its
 * root; the six views are then fixed for the life of the binding.
 */
public final class LiveActivityPreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextureView surfaceView;
    @NonNull
    public final FrameLayout livePreviewBeautyContainerFl;
    @NonNull
    public final TextView livePreviewCloseIv;
    @NonNull
    public final TextView livePreviewBeautyIv;
    @NonNull
    public final TextView livePreviewStartLiveStv;
    @NonNull
    public final TextView livePreviewCameraIv;

    /**
     * Called only from bind after all six lookups succeeded, so none of the arguments is null.
     */
    private LiveActivityPreviewBinding(@NonNull FrameLayout rootView, @NonNull TextureView surfaceView,
            @NonNull FrameLayout livePreviewBeautyContainerFl, @NonNull TextView livePreviewCloseIv,
            @NonNull TextView livePreviewBeautyIv, @NonNull TextView livePreviewStartLiveStv,
            @NonNull TextView livePreviewCameraIv) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
        this.livePreviewBeautyContainerFl = livePreviewBeautyContainerFl;
        this.livePreviewCloseIv = livePreviewCloseIv;
        this.livePreviewBeautyIv = livePreviewBeautyIv;
        this.livePreviewStartLiveStv = livePreviewStartLiveStv;
        this.livePreviewCameraIv = livePreviewCameraIv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up six views in a fixed order: camera surface, beauty container, then the close,
     * beauty, start and camera controls; the first one missing ends the search and the rest are
     * not tried.
     */
    @NonNull
    public static LiveActivityPreviewBinding bind(@NonNull View rootView) {
        // Each step writes the id it is about to look up here before the lookup, which lets the
        // code after the labeled block report the right name.
        int id;
        missingId: {
            // findChildViewById searches only the root's descendants, so the root view itself is
            // never matched by any of these ids.
            id = R.id.surface_view;
            TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }
            id = R.id.live_preview_beauty_container_fl;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.live_preview_close_iv;
            TextView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            id = R.id.live_preview_beauty_iv;
            TextView beauty = ViewBindings.findChildViewById(rootView, id);
            if (beauty == null) {
                break missingId;
            }
            id = R.id.live_preview_start_live_stv;
            TextView start = ViewBindings.findChildViewById(rootView, id);
            if (start == null) {
                break missingId;
            }
            id = R.id.live_preview_camera_iv;
            TextView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }
            // The cast needs the root to be a FrameLayout; the locals close, beauty, start and
            // camera map onto the fields purely by the constructor's parameter order, so
            // reordering them here would swap controls without any error.
            return new LiveActivityPreviewBinding((FrameLayout) rootView, surfaceView, container, close, beauty, start, camera);
        }
        // Reached only through a break; the resource name of the id that failed goes into the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
