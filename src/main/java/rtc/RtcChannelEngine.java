/*
 * Stand-in for an Agora RTC channel (not served; an RTC engine isn't rebuilt).
 * One Agora channel at a time: who joins (rtc uid, token, channel, role), joining (asking for a
 * token through the room listener when there is none), leaving, token renewal, mute and the
 * render views. Callbacks come on the main thread; no media flows.
 */
package rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;

import roomevent.RoomConnectListener;
import rtcevent.RtcEventListener;

public final class RtcChannelEngine {

    private final RtcManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RoomConnectListener roomConnectListener;
    private long rtcUid;
    private String token;
    private String channelName;
    private int role;
    private boolean inChannel;
    private boolean muted;
    private long shownUid;

    RtcChannelEngine(RtcManager manager) {
        this.manager = manager;
    }

    public void setRoomConnectListener(RoomConnectListener listener) {
        this.roomConnectListener = listener;
    }

    public void setRtcUid(long rtcUid) {
        this.rtcUid = rtcUid;
    }

    public void setChannelInfo(String token, String channelName, int role) {
        this.token = token;
        this.channelName = channelName;
        this.role = role;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Joins with the token set; without one, the room listener is asked for a token first. */
    public void joinChannel() {
        if (token == null || token.isEmpty()) {
            RoomConnectListener l = roomConnectListener;
            String channel = channelName;
            main.post(() -> {
                if (l != null) {
                    l.onRequestToken(true, channel);
                }
            });
            return;
        }
        realJoinChannel();
    }

    public void realJoinChannel() {
        if (channelName == null) {
            return;
        }
        inChannel = true;
        String channel = channelName;
        long uid = rtcUid;
        main.post(() -> {
            for (RtcEventListener l : manager.listeners()) {
                l.onRtcJoinChannelSuccess(channel, uid, 0);
            }
        });
    }

    public void renewToken(String token) {
        this.token = token;
    }

    public void leaveChannel() {
        inChannel = false;
    }

    public boolean isInChannel() {
        return inChannel;
    }

    public boolean isConnected() {
        return inChannel;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** 0 when the local audio switch took; -1 outside a channel. */
    public int getStatusCode(boolean mute) {
        if (!inChannel) {
            return -1;
        }
        muted = mute;
        return 0;
    }

    /** Stops showing a remote user's picture. */
    public void showTip(long uid) {
        if (shownUid == uid) {
            shownUid = 0;
        }
    }

    public View createVideoView(Context context, String streamId, boolean isLocal) {
        if (!isLocal) {
            try {
                shownUid = Long.parseLong(streamId);
            } catch (NumberFormatException ignored) {
                shownUid = 0;
            }
        }
        return new TextureView(context);
    }
}
