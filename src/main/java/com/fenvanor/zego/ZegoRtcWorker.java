/*
 * Stand-in for the Zego RTC engine's room work (not served; an RTC engine isn't rebuilt).
 * Does the room work of the Zego engine: log in to a room with a token, publish this device's
 * stream, play the streams of others, camera, microphone and speaker switches, token renewal and
 * logout. Rooms are kept in this process: a stream published in a room is announced to the other
 * members with onRtcUserJoined, and leaving announces onRtcUserOffline. Callbacks come on the main
 * thread. No media flows: the render views are plain views; starting the camera reports its first
 * captured frame's size (onPublisherVideoSizeChanged), as a device's capture would.
 */
package com.fenvanor.zego;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import com.fenvanor.zego.data.ZegoStreamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.filelog.LogUtils;
import roomevent.RoomConnectListener;
import rtcevent.RtcEventListener;

public final class ZegoRtcWorker {

    /** Streams published per room, across every worker of the process. */
    private static final Map<String, List<ZegoStreamData>> ROOM_STREAMS = new HashMap<>();
    private static final Set<ZegoRtcWorker> WORKERS = Collections.synchronizedSet(new HashSet<>());

    /** The capture size of the stand-in camera, portrait, on the main publish channel (0). */
    private static final int CAPTURE_WIDTH = 720;
    private static final int CAPTURE_HEIGHT = 1280;

    private final ZegoRtcEngine engine;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, RoomConnectListener> roomListeners = new HashMap<>();
    private final Set<String> joinedRooms = new HashSet<>();
    private final Set<String> playingStreams = new HashSet<>();

    private String token;
    private long rtcUid;
    private String streamId;
    private String userId;

    private boolean cameraOn;
    private boolean previewOn;
    private boolean frontCamera = true;
    private boolean videoMuted;
    private boolean audioMuted;
    private boolean speakerOn = true;
    private boolean speakerphoneEnabled;
    private int locVideoW = -1;
    private int locVideoH = -1;
    private int channelVal = -1;

    ZegoRtcWorker(ZegoRtcEngine engine) {
        this.engine = engine;
        WORKERS.add(this);
    }

    /** Who this device is in the room it joins next. */
    public void setup(String roomId, String token, long rtcUid, String streamId, String userId) {
        this.token = token;
        this.rtcUid = rtcUid;
        this.streamId = streamId;
        this.userId = userId;
        LogUtils.logDebug("zego setup room=" + roomId + " uid=" + rtcUid + " stream=" + streamId);
    }

    public void registerRtcEvent(String roomId, RoomConnectListener listener) {
        synchronized (roomListeners) {
            roomListeners.put(roomId, listener);
        }
    }

    public void unregisterRtcEvent(String roomId) {
        synchronized (roomListeners) {
            roomListeners.remove(roomId);
        }
    }

    private RoomConnectListener roomListener(String roomId) {
        synchronized (roomListeners) {
            return roomListeners.get(roomId);
        }
    }

    /**
     * Logs in to the room. Without a token the login fails (onLoginRoomFailed); otherwise
     * onRtcLoginRoomSuccess follows, then the streams already in the room are announced.
     */
    public void joinRoom(String roomId) {
        if (roomId == null) {
            return;
        }
        if (token == null || token.isEmpty()) {
            main.post(() -> {
                RoomConnectListener l = roomListener(roomId);
                if (l != null) {
                    l.onLoginRoomFailed(roomId, 1002001);
                }
            });
            return;
        }
        joinedRooms.add(roomId);
        List<ZegoStreamData> existing;
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamData> list = ROOM_STREAMS.get(roomId);
            existing = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        main.post(() -> {
            for (RtcEventListener h : engine.handlers()) {
                h.onRtcLoginRoomSuccess(roomId);
            }
            if (!existing.isEmpty()) {
                for (RtcEventListener h : engine.handlers()) {
                    h.onRtcUserJoined(roomId, existing);
                }
            }
        });
    }

    /** Publishes this device's stream; the other members of the room hear of it. */
    public void startPublishingStream(String roomId, String streamId) {
        if (roomId == null || streamId == null) {
            return;
        }
        ZegoStreamData data = new ZegoStreamData(streamId, String.valueOf(rtcUid));
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamData> list = ROOM_STREAMS.get(roomId);
            if (list == null) {
                list = new ArrayList<>();
                ROOM_STREAMS.put(roomId, list);
            }
            list.add(data);
        }
        for (ZegoRtcWorker other : othersIn(roomId)) {
            other.post(roomId, data, true);
        }
    }

    private List<ZegoRtcWorker> othersIn(String roomId) {
        List<ZegoRtcWorker> others = new ArrayList<>();
        synchronized (WORKERS) {
            for (ZegoRtcWorker w : WORKERS) {
                if (w != this && w.joinedRooms.contains(roomId)) {
                    others.add(w);
                }
            }
        }
        return others;
    }

    private void post(String roomId, ZegoStreamData data, boolean joined) {
        List<ZegoStreamData> list = Collections.singletonList(data);
        main.post(() -> {
            for (RtcEventListener h : engine.handlers()) {
                if (joined) {
                    h.onRtcUserJoined(roomId, list);
                } else {
                    h.onRtcUserOffline(roomId, list);
                }
            }
        });
    }

    /** Leaves the room: this device's stream is withdrawn and the others hear of it. */
    public void logoutRoom(String roomId) {
        if (roomId == null || !joinedRooms.remove(roomId)) {
            return;
        }
        List<ZegoStreamData> mine = new ArrayList<>();
        synchronized (ROOM_STREAMS) {
            List<ZegoStreamData> list = ROOM_STREAMS.get(roomId);
            if (list != null) {
                for (ZegoStreamData d : new ArrayList<>(list)) {
                    if (d.streamID.equals(streamId)) {
                        list.remove(d);
                        mine.add(d);
                    }
                }
                if (list.isEmpty()) {
                    ROOM_STREAMS.remove(roomId);
                }
            }
        }
        for (ZegoStreamData d : mine) {
            for (ZegoRtcWorker other : othersIn(roomId)) {
                other.post(roomId, d, false);
            }
        }
        playingStreams.clear();
        LogUtils.logDebug("zego logoutRoom " + roomId);
    }

    public void startPlayingStream(String roomId, String streamId) {
        if (streamId != null) {
            playingStreams.add(streamId);
        }
    }

    public void stopPlayingStream(String roomId, String streamId) {
        playingStreams.remove(streamId);
    }

    public boolean isPlaying(String streamId) {
        return playingStreams.contains(streamId);
    }

    /** Puts the new token in place; the room stays joined. */
    public void renewToken(String roomId, String token) {
        this.token = token;
    }

    /** A view the stream would render into; playing a remote stream starts with its view. */
    public View prepareRtcVideo(String roomId, Context context, String streamId, boolean isLocal) {
        TextureView view = new TextureView(context);
        if (!isLocal) {
            startPlayingStream(roomId, streamId);
        }
        return view;
    }

    public void startPreview(TextureView view, boolean mirror) {
        previewOn = true;
    }

    public void stopPreview() {
        previewOn = false;
    }

    /** Starts capture; once it starts, its first frame's size is reported to the engine's handlers. */
    public void startCamera() {
        if (cameraOn) {
            return;
        }
        cameraOn = true;
        locVideoW = CAPTURE_WIDTH;
        locVideoH = CAPTURE_HEIGHT;
        channelVal = 0;
        main.post(() -> {
            for (RtcEventListener h : engine.handlers()) {
                h.onPublisherVideoSizeChanged(locVideoW, locVideoH, channelVal);
            }
        });
    }

    public void stopCamera() {
        cameraOn = false;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void userCameraFacingFront() {
        frontCamera = true;
    }

    public void muteVideo(boolean mute) {
        videoMuted = mute;
    }

    /** 0 when the switch took. */
    public int muteLocalAudio(boolean mute) {
        audioMuted = mute;
        return 0;
    }

    public void enableSpeaker(boolean on) {
        speakerOn = on;
    }

    public void setEnableSpeakerphone(boolean enable) {
        speakerphoneEnabled = enable;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    /** Whether the local picture's size is known: it is once the camera has started. */
    public boolean localVideoSizeInit() {
        return locVideoW > 0 && locVideoH > 0;
    }

    public int getLocVideoW() {
        return locVideoW;
    }

    public int getLocVideoH() {
        return locVideoH;
    }

    public int getChannelVal() {
        return channelVal;
    }

    void release() {
        for (String room : new ArrayList<>(joinedRooms)) {
            logoutRoom(room);
        }
        WORKERS.remove(this);
    }
}
