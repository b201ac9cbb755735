/*
 * Stand-in for the alpha-video player's controller: attaches a player view to a container, plays
 * an MP4 effect and reports start and end to its action listener. It decodes no video: a play
 * starts and ends at once (on the main thread), as a finished effect would. h(container) detaches
 * the view, y() releases the player (the names the app calls).
 */
package com.ss.ugc.android.alpha_player.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.model.ScaleType;

public class PlayerController {

    /** What the player reports. */
    public interface ActionListener {
        void onStart();

        void onEnd();

        void onVideoSizeChanged(int videoWidth, int videoHeight, ScaleType scaleType);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View playerView;
    private ActionListener listener;
    private boolean released;

    public PlayerController(View playerView) {
        this.playerView = playerView;
    }

    public void setPlayerAction(ActionListener listener) {
        this.listener = listener;
    }

    public void attachAlphaView(ViewGroup container) {
        if (playerView.getParent() == null) container.addView(playerView);
    }

    /** Plays the effect file: start, then end. */
    public void startPlay(String path) {
        if (released) return;
        handler.post(() -> {
            if (released || listener == null) return;
            listener.onVideoSizeChanged(0, 0, ScaleType.ScaleAspectFill);
            listener.onStart();
            listener.onEnd();
        });
    }

    /** Detaches the player view from the container. */
    public void h(ViewGroup container) {
        container.removeView(playerView);
    }

    /** Releases the player; later plays do nothing. */
    public void y() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
