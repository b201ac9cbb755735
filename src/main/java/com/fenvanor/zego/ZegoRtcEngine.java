/*
 * Stand-in for the Zego RTC engine (not served; an RTC engine isn't rebuilt).
 * The app's entry to the Zego RTC engine: one engine per process (getInstance), created with the
 * app id; another device of a call, as a test runs the other side, has an engine of its own. One
 * worker that does the room work, and the engine-wide event handlers the worker reports to. The
 * media SDK isn't part of this build, so the engine carries no audio or video: rooms, streams and
 * their callbacks work, pictures and sound don't.
 */
package com.fenvanor.zego;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.filelog.LogUtils;
import render.FuRenderModule;
import rtcevent.RtcEventListener;

public final class ZegoRtcEngine {

    private static final ZegoRtcEngine INSTANCE = new ZegoRtcEngine();

    private final List<RtcEventListener> handlers = new ArrayList<>();
    private ZegoRtcWorker zegoRtcWorker;
    private FuRenderModule videoProcessFURender;
    private String appId;
    /** true for live rooms, false for one-to-one calls. */
    private boolean liveMode;

    public ZegoRtcEngine() {
    }

    public static ZegoRtcEngine getInstance() {
        return INSTANCE;
    }

    public void switchMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    /** Creates the engine once; later calls keep the engine that exists. */
    public synchronized void createEngine(Application application, String appId) {
        if (zegoRtcWorker != null) {
            return;
        }
        this.appId = appId;
        videoProcessFURender = new FuRenderModule(application);
        zegoRtcWorker = new ZegoRtcWorker(this);
        LogUtils.logDebug("zego createEngine appId=" + appId);
    }

    public synchronized void destroyEngine() {
        if (zegoRtcWorker != null) {
            zegoRtcWorker.release();
        }
        zegoRtcWorker = null;
        videoProcessFURender = null;
    }

    /** Null until createEngine. */
    public ZegoRtcWorker getZegoRtcWorker() {
        return zegoRtcWorker;
    }

    public FuRenderModule getVideoProcessFURender() {
        return videoProcessFURender;
    }

    public void registerEventHandler(RtcEventListener handler) {
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void unregisterEventHandler(RtcEventListener handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    /** A copy of the handlers, so one may unregister while being told. */
    List<RtcEventListener> handlers() {
        synchronized (handlers) {
            return new ArrayList<>(handlers);
        }
    }
}
