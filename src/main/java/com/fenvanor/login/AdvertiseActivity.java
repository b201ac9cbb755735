/*
 * Shows a launch ad taken from AdManager: a video when the media type is 1, otherwise an image
 * file. A skip button counts down AdManager's duration. Every way out (countdown end, skip, ad
 * tap, empty media path) opens the default home screen and finishes, and finish clears AdManager.
 * initData creates the countdown helper, which is released on destroy or on a pause while
 * finishing.
 */
package com.fenvanor.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fenvanor.common.base.AppActivity;
import com.hjq.shape.view.ShapeButton;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.File;

import action.ClickDelegate;
import action.KeyboardHelper;

import ad.AdManager;

import app.route.AppRouter;

import timer.CountDownHelper;

@Route(path = "/SignIn/AdLaunch", name = "广告页面")
public class AdvertiseActivity extends AppActivity {

    private VideoView videoView;
    private ImageView imageView;
    private ShapeButton skipButton;
    private SVGAImageView svgaView;

    private CountDownHelper countDownTimer;

    /**
     * Opens home first and then the web page for the ad URL, then closes this screen.
     */
    private void jumpToAd(String str, View view) {
        AppRouter.openHomeDefault();
        AppRouter.openWebView(str);
        finish();
    }

    private void onSkipClick(View view) {
        AppRouter.openHomeDefault();
        finish();
    }

    /**
     * Nulls the field after cancelling, so a second call, from onPause and then onDestroy, does
     * nothing.
     */
    private void releaseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every exit path, including the early return for empty media.
        AdManager.getInstance().clear();
    }

    @Override
    protected boolean isFloatingEnabled() {
        return false;
    }

    @Override
    protected boolean isCallEnabled() {
        return false;
    }

    @Override
    protected boolean isMatchEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adaunch_activity_layout;
    }

    @Override
    public void initData() {
        super.initData();
        countDownTimer = new CountDownHelper();
        // The label starts at the full duration, such as "Skip 5", and each tick rewrites it with
        // the remaining seconds.
        skipButton.setText("Skip " + AdManager.getInstance().getDuration());
        countDownTimer.start(AdManager.getInstance().getDuration(), new CountDownHelper.Listener() {
            @Override
            public void onTick(long remainingSeconds) {
                skipButton.setText("Skip " + remainingSeconds);
            }

            @Override
            public void onFinish() {
                skipButton.setText("Skip " + 0);
                AppRouter.openHomeDefault();
                // The qualified this points at the activity, so its finish override runs and
                // clears AdManager.
                AdvertiseActivity.this.finish();
            }
        });
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.ad_launch_videoview);
        imageView = findViewById(R.id.ad_launch_imgview);
        skipButton = findViewById(R.id.ad_launch_jump);
        svgaView = findViewById(R.id.ad_launch_link);

        String mediaPath = AdManager.getInstance().getMediaPath();
        // A null or empty path skips the ad entirely. The return stops the views from being set up
        // with no media.
        if (TextUtils.isEmpty(mediaPath)) {
            AppRouter.openHomeDefault();
            finish();
            return;
        }

        // Type 1 plays as video. Any other value is loaded as an image file from the same path.
        if (AdManager.getInstance().getMediaType() == 1) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(mediaPath);
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Both Glide caches are bypassed, so the file is read again on every load.
            Glide.with(this).load(new File(mediaPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView);
        }

        String jumpUrl = AdManager.getInstance().getJumpUrl();
        // The tap target shows only when the jump URL is non-empty. Its listener is set either
        // way, but a gone view gets no taps.
        if (jumpUrl != null && !jumpUrl.isEmpty()) {
            svgaView.setVisibility(View.VISIBLE);
        } else {
            svgaView.setVisibility(View.GONE);
        }

        svgaView.setOnClickListener(view -> jumpToAd(jumpUrl, view));
        skipButton.setOnClickListener(view -> onSkipClick(view));
    }

    @Override
    public void onClick(View view) {
        ClickDelegate.handleClick(this, view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the timer early while finishing so no tick updates the button after the screen
        // leaves. onDestroy covers every other case.
        if (isFinishing()) {
            releaseTimer();
        }
    }

    @Override
    public void showKeyboard(View v) {
        KeyboardHelper.show(this, v);
    }

    @Override
    public void hideKeyboard(View v) {
        KeyboardHelper.hide(this, v);
    }

    @Override
    public void toggleSoftInput(View anchor) {
        KeyboardHelper.toggle(this, anchor);
    }
}
