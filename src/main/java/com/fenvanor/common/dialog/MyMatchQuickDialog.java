/*
 * Builds and shows a plain Dialog that loops a bundled match video and closes itself after a set
 * number of seconds. Callers chain create(), then optionally setConfirmListener and setCancelable,
 * then playVideo(sex, duration) and show(); create must run first because the other calls use the
 * dialog and views it builds. The constructor registers this object as a lifecycle observer of the
 * FragmentActivity, so the player pauses and resumes with the activity and the activity's destroy
 * closes the dialog. Every way of closing, by timer, close view, confirm button or lifecycle,
 * passes through the dismiss listener, which cancels the timer and releases the player.
 */
package com.fenvanor.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.fenvanor.config.R;
import com.fenvanor.ui.click.SafeClickListener;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.filelog.LogUtils;

import task.TaskScheduler;

import stream.IoUtils;

import rx.DisposableHandle;

import s4.VideoPlayerHolder;

public class MyMatchQuickDialog implements LifecycleObserver {
    private Context context;
    private Dialog dialog;
    private Display display;
    private LinearLayout bgLayout;
    private View closeButton;
    private StyledPlayerView videoView;
    private VideoPlayerHolder videoPlayer;
    private ImageView firstFrameBg;
    private DisposableHandle countdownDisposable = null;
    /**
     * One listener shared for the dialog's life: error code 3 hides the first-frame image, and
     * preparation resumes playback 150 ms later only if the dialog is still showing at both
     * moments.
     */
    private final VideoPlayerHolder.PlayerListener playerListener = new VideoPlayerHolder.PlayerListenerAdapter() {

        @Override
        public boolean onError(int errorCode, int second) {
            if (errorCode == 3)
                if (firstFrameBg != null)
                    firstFrameBg.setVisibility(View.GONE);
            return false;
        }

        @Override
        public void onCompletion() {
            LogUtils.logDebug("onCompletion ==");
        }

        @Override
        public void onPrepared() {
            LogUtils.logDebug("onPrepared ==");
            if (isDialogShowing()) {
                // Showing is checked again after the delay because the dialog may have closed and
                // the player been released in between; videoPlayer is read when the runnable runs,
                // not now.
                if (videoView != null) videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDialogShowing()) {
                            if (videoPlayer != null) videoPlayer.resume();
                        }
                    }
                }, 150);
            }
        }
    };
    /**
     * Posted by scheduleDismiss for the playVideo duration; it does nothing if the dialog has
     * already closed.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDialogShowing()) {
                LogUtils.logDebug("dismissRunnable running ========>");
                stopDialogInfo();
            }
        }
    };

    public MyMatchQuickDialog(Context context) {
        this.context = context;
        ((FragmentActivity) context).getLifecycle().addObserver(this);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void pauseDialogInfo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    private void scheduleDismiss(int duration) {
        cancelAutoDismiss();
        // Seconds become milliseconds as a long: a duration of 5 posts the runnable for 5000 ms.
        // Cancelling first means only the latest call's timer survives.
        TaskScheduler.getInstance().postDelayed(dismissRunnable, duration * 1000L);
    }

    private void cancelAutoDismiss() {
        TaskScheduler.getInstance().cancel(dismissRunnable);
        if (countdownDisposable != null) {
            LogUtils.logDebug("cancelAnswerCountdown======>");
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void resumeDialogInfo() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    /**
     * Also reached from the auto-dismiss timer and the close view; dismissing triggers
     * releasePlayer through the dismiss listener.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void stopDialogInfo() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public MyMatchQuickDialog create() {
        View view = LayoutInflater.from(context).inflate(R.layout.base_view_my_match_quick_dialog, null);
        bgLayout = view.findViewById(R.id.lLayout_bg);
        closeButton = view.findViewById(R.id.iv_btn);
        videoView = view.findViewById(R.id.videoView);
        firstFrameBg = view.findViewById(R.id.videoFirstBg);
        dialog = new Dialog(context, R.style.AlphaDialogStyle);
        dialog.setContentView(view);
        //需要在显示Dialog之前设置窗口类型
        Window window = dialog.getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);

        View closeView = view.findViewById(R.id.mViewClose);
        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onClickEvent(View v) {
                // Shows the first-frame image over the video, then closes the dialog 100 ms later
                // through stopDialogInfo.
                firstFrameBg.setVisibility(View.VISIBLE);
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopDialogInfo();
                    }
                }, 100);
            }
        });

        // Single cleanup point: whichever path dismisses the dialog ends here, so the timer and
        // the player do not outlive it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.logDebug("onDismiss()");
                releasePlayer();
            }
        });

        // Width is 85% of the display, truncated to whole pixels: a 1080-pixel-wide display gives
        // a 918 px background; height wraps the content.
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public boolean isDialogShowing() {
        // Requires create() to have run, since dialog is only assigned there.
        return dialog.isShowing();
    }

    public MyMatchQuickDialog setConfirmListener(View.OnClickListener listener) {
        // Only effective after create(), which sets closeButton; before that the listener is
        // dropped and the chain continues.
        if (closeButton != null) {
            closeButton.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onClickEvent(View v) {
                    firstFrameBg.setVisibility(View.VISIBLE);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The caller's listener runs before the dismiss, and both run 100 ms
                            // after the tap, after the first-frame image has been shown.
                            listener.onClick(v);
                            dialog.dismiss();
                        }
                    }, 100);
                }
            });
        }
        return this;
    }

    public MyMatchQuickDialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }

    private String getVideoUrl(int sex) {
        // 先检查本地是否已有文件
        File localFile;
        // sex 1 selects the quick_match_video_girl files; any other value, including 0, selects
        // quick_match_video_boy. A copy in the app's external files directory is preferred;
        // otherwise the raw resource is played through an android.resource URI and a background
        // copy is started so later calls find the local file.
        if (sex == 1) {
            localFile = new File(context.getExternalFilesDir(null).getAbsolutePath(), "quick_match_video_girl.mp4");
        } else {
            localFile = new File(context.getExternalFilesDir(null).getAbsolutePath(), "quick_match_video_boy.mp4");
        }
        //android.resource://包名/R.raw.视频文件名，Android Studio 会自动帮你在 R 文件中生成这个 id。
        String path;
        if (localFile.exists()) {
            path = localFile.getAbsolutePath();
        } else {
            if (sex == 1) {
                path = "android.resource://" + context.getPackageName() + "/" + R.raw.quick_match_video_girl;
            } else {
                path = "android.resource://" + context.getPackageName() + "/" + R.raw.quick_match_video_boy;
            }
            // 异步拷贝到本地（只拷贝一次）
            copyRawVideo(localFile, sex);
        }

        LogUtils.logDebug("get ==资源Url======" + path);
        return path;
    }

    private void copyRawVideo(File targetPath, int sex) {
        // The copy runs on TaskScheduler's executor, keeping the file write off the calling
        // thread; an IOException is only printed, and the current call still plays the raw
        // resource.
        TaskScheduler.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                File tempFile = null;
                try {
                    if (sex == 1) {
                        inputStream = context.getResources().openRawResource(R.raw.quick_match_video_girl);
                    } else {
                        inputStream = context.getResources().openRawResource(R.raw.quick_match_video_boy);
                    }
                    tempFile = File.createTempFile(targetPath.getName(), ".tmp", targetPath.getParentFile());
                    fos = new FileOutputStream(tempFile);
                    IoUtils.copy(inputStream, fos);
                    fos.close();
                    fos = null;
                    if (!tempFile.renameTo(targetPath)) {
                        throw new IOException("rename failed: " + targetPath.getAbsolutePath());
                    }
                    tempFile = null;
                    LogUtils.logDebug("copyFile ==from----Raw资源==============================To-----" + targetPath.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (tempFile != null) {
                        tempFile.delete();
                    }
                }
            }
        });
    }

    public MyMatchQuickDialog playVideo(int sex, int duration) {
        // The auto-dismiss timer starts here, before show(), so the duration counts from this
        // call.
        scheduleDismiss(duration);
        if (videoView != null) {
            // Built on the application context, so the player does not hold a reference to the
            // activity.
            videoPlayer = new VideoPlayerHolder(context.getApplicationContext());
            ExoPlayer player = videoPlayer.createPlayer();
            videoView.setPlayer(player);
            // 监听回调
            videoPlayer.setPlayerListener(playerListener);
            // Looping keeps the video running until the timer or a user action closes the dialog.
            videoPlayer.setLooping(true);
            String url = getVideoUrl(sex);
            videoPlayer.prepare(url);

        }
        return this;
    }

    private void releasePlayer() {
        cancelAutoDismiss();
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    public void show() {
        dialog.show();
        // Playback only starts if playVideo created a player; otherwise the dialog shows without
        // video.
        if (videoPlayer != null)
            videoPlayer.start();
    }
}
