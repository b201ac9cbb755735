/*
 * Shows a player's video: a texture view handed to the player, sized to the video's aspect in
 * one of the resize modes (0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom to cover).
 */
package com.fenvanor.common.mediaplay.playview;

import android.content.Context;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import s4.VideoPlayer;

public class VideoPlayerView extends FrameLayout {
    /**
     * Created once in the constructor and centred. Every player set on this view renders into this
     * same texture view.
     */
    private final TextureView textureView;
    private VideoPlayer player;
    /**
     * Zero, the fit mode, until setResizeMode() is called. Values other than 1 to 4 also fit.
     */
    private int resizeMode;
    /**
     * Zero until setVideoSize() gives a non-zero height. While it is zero or less, onMeasure()
     * leaves the child at the size FrameLayout gave it.
     */
    private float aspect;

    public VideoPlayerView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public int getResizeMode() {
        return resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setPlayer(VideoPlayer player) {
        // Setting the same player again does nothing. Otherwise the old player's surface is
        // cleared before the new one attaches, and passing null only detaches.
        if (this.player == player) return;
        if (this.player != null) this.player.clearVideoSurface();
        this.player = player;
        if (player != null) player.setVideoTextureView(textureView);
    }

    public void setVideoSize(int width, int height, int rotation, float pixelRatio) {
        // A 90 or 270 rotation swaps the sides. For example 1920x1080 at 90 with pixelRatio 1
        // gives w=1080, h=1920, so aspect is 0.5625.
        boolean swap = rotation == 90 || rotation == 270;
        int w = swap ? height : width;
        int h = swap ? width : height;
        aspect = h == 0 ? 0 : w * pixelRatio / h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspect <= 0) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero view height gives viewAspect 0, so any positive aspect counts as wider than the
        // view.
        float viewAspect = height == 0 ? 0 : (float) width / height;
        int cw = width;
        int ch = height;
        switch (resizeMode) {
            case 1:
                ch = (int) (width / aspect);
                break;
            case 2:
                cw = (int) (height * aspect);
                break;
            case 3:
                break;
            case 4:
                // Covers the view, letting one side overflow. For example a 1080x1920 view
                // (0.5625) showing 16:9 video (1.778) gets cw=1920*1.778≈3413 and ch=1920; the
                // overflow lies outside the centred view.
                if (aspect > viewAspect) cw = (int) (height * aspect); else ch = (int) (width / aspect);
                break;
            default:
                // Fits inside the view. The same 16:9 video in a 1080x1920 view gets
                // ch=1080/1.778≈607 and cw=1080.
                if (aspect > viewAspect) ch = (int) (width / aspect); else cw = (int) (height * aspect);
        }
        // Only the texture view is remeasured. This view keeps its own measured size, and
        // FrameLayout centres the child by its gravity.
        textureView.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
    }

    /**
     * Detaches the surface and drops the reference; the player itself is not otherwise touched
     * here.
     */
    public void release() {
        if (player != null) player.clearVideoSurface();
        player = null;
    }
}
