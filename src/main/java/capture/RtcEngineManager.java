/*
 * Stand-in for the RTC engines' camera capture (no camera is opened; a device isn't rebuilt).
 * The app's own camera capture, used when the app captures frames itself (VideoCapture) and for
 * the Agora and recorded-video calls: start, stop, pause and resume the camera, switch it, and
 * the listeners told the first frame's size. No camera is opened in this build: the states
 * change, and the frame size is reported once a size is known.
 */
package capture;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import render.FuRenderModule;

public final class RtcEngineManager {

    private static final RtcEngineManager INSTANCE = new RtcEngineManager();

    private final List<ChatMessageItem> listeners = new ArrayList<>();
    private Context context;
    private FuRenderModule videoProcessor;
    private boolean capturing;
    private boolean paused;
    private boolean frontCamera = true;
    private int frameWidth = -1;
    private int frameHeight = -1;

    private RtcEngineManager() {
    }

    public static RtcEngineManager getInstance() {
        return INSTANCE;
    }

    synchronized void setup(Context context) {
        this.context = context;
        if (videoProcessor == null) {
            videoProcessor = new FuRenderModule(context);
        }
    }

    /** The beauty module frames pass through; null before any set-up. */
    public FuRenderModule getVideoProcessor() {
        return videoProcessor;
    }

    public void startCapture(Context context) {
        setup(context.getApplicationContext());
        capturing = true;
        paused = false;
    }

    public void stopCapture() {
        capturing = false;
        paused = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void switchCamera(Context context) {
        frontCamera = !frontCamera;
    }

    // ---- pause while hidden, resume when shown
    public boolean isPaused() {
        return capturing && paused;
    }

    public void resume() {
        paused = false;
    }

    public void onHide(Context context) {
        if (capturing) {
            paused = true;
        }
    }

    public void hide(Context context) {
        onHide(context);
    }

    public boolean isHidden() {
        return isPaused();
    }

    public boolean isActive() {
        return isPaused();
    }

    public void onShow() {
        resume();
    }

    public void show() {
        resume();
    }

    /** Starts capturing (the picture goes out); the counterpart of onReset. */
    public void onDetach(Context context) {
        startCapture(context);
    }

    public void detach(Context context) {
        onDetach(context);
    }

    public void onReset() {
        stopCapture();
    }

    /** Starts again after the capture was lost. */
    public void reconnect() {
        if (context != null) {
            stopCapture();
            startCapture(context);
        }
    }

    // ---- first-frame listeners
    /** With notifyNow and a known size, the listener is told that size at once. */
    public void addListener(ChatMessageItem listener, boolean notifyNow) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        if (notifyNow && frameWidth > 0 && frameHeight > 0) {
            listener.onFirstCapturedFrame(frameWidth, frameHeight);
        }
    }

    public void addChatMessage(ChatMessageItem listener, boolean notifyNow) {
        addListener(listener, notifyNow);
    }

    public void removeListener(ChatMessageItem listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void onMessageClick(ChatMessageItem listener) {
        removeListener(listener);
    }

    public void addFrameListener(ChatMessageItem listener, boolean notifyNow) {
        addListener(listener, notifyNow);
    }

    public void removeFrameListener(ChatMessageItem listener) {
        removeListener(listener);
    }

    public void addCallback(ChatMessageItem listener) {
        addListener(listener, true);
    }

    public void removeCallback(ChatMessageItem listener) {
        removeListener(listener);
    }

    /** Records the frame size the capture delivers and tells the listeners. */
    public void onFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        List<ChatMessageItem> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (ChatMessageItem l : copy) {
            l.onFirstCapturedFrame(width, height);
        }
    }
}
