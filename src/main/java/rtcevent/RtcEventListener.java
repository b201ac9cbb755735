/*
 * Engine-wide RTC events, for both engines the calls run on: the Zego-style room/stream events
 * and the Agora-style channel/uid events. Every method is optional.
 */
package rtcevent;

import com.fenvanor.zego.data.LocalStreamState;
import com.fenvanor.zego.data.RemoteStreamState;
import com.fenvanor.zego.data.ZegoStreamData;

import java.util.List;

public interface RtcEventListener {

    // ---- room and stream events
    default void onRtcLoginRoomSuccess(String roomID) {}

    default void onRtcUserJoined(String roomId, List<ZegoStreamData> streamData) {}

    default void onRtcUserOffline(String roomId, List<ZegoStreamData> streamData) {}

    default void onPlayerStateUpdate(String streamID, RemoteStreamState state) {}

    default void onPlayerVideoSizeChanged(String streamID, int width, int height) {}

    default void onPublisherStateUpdate(String streamID, LocalStreamState state) {}

    default void onPublisherVideoSizeChanged(int width, int height, int channelVal) {}

    default void onPublisherQualityUpdate(String streamID, int quality) {}

    default void onNetworkStateChanged(boolean active) {}

    default void onNetworkQuality(String userId, int txQuality, int rxQuality) {}

    default void onRemoteCameraMuteState(String streamID) {}

    default void onRemoteCameraState(String streamID, boolean isOpen) {}

    // ---- channel and uid events
    default void onRtcJoinChannelSuccess(String channel, long uid, int elapsed) {}

    default void onRtcUserJoined(long uid, int elapsed) {}

    /** reason 0: the user left, 1: dropped, 2: became audience. */
    default void onRtcUserOffline(long uid, int reason) {}

    default void onRtcFirstRemoteVideoFrame(long uid, int width, int height, int elapsed) {}
}
