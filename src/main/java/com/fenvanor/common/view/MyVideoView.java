/*
 * The profile video on a user page: plays the user's video muted and looping inside the page.
 * With no video the view is hidden, except on the user's own page, where it stays to show the
 * empty frame the user can fill from their album screen.
 */
package com.fenvanor.common.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class MyVideoView extends FrameLayout {
    private final VideoView videoView;
    private String url;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mp.setVolume(0f, 0f);
            videoView.start();
        });
    }

    /** Shows the video at url (none: hidden unless it is the user's own page). */
    public void setVideo(String url, boolean isSelf) {
        if (TextUtils.isEmpty(url)) {
            this.url = null;
            videoView.stopPlayback();
            setVisibility(isSelf ? VISIBLE : GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (!url.equals(this.url)) {
            this.url = url;
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        super.onDetachedFromWindow();
    }
}
