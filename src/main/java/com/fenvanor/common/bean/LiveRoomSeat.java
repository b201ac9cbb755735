/*
 * One seat of a live room (a linked-mic viewer or a PK opponent): the user, the stream it plays,
 * and its camera and microphone states.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class LiveRoomSeat {
    private String userId;
    private String nickname;
    private String avatar;
    private String avatarFrame;
    private String streamId;
    private String pkId;
    /**
     * The only public field. isFollowed and setFollowed read and write the same field, so both
     * paths see one value.
     */
    public boolean followed;
    /**
     * Null until set; unlike the device states, it has no default.
     */
    private PKState pkState;
    /**
     * Both device states default to OPEN, so a seat whose mic or camera state is never set counts
     * as open.
     */
    private DeviceStatus micState = DeviceStatus.OPEN;
    private DeviceStatus cameraState = DeviceStatus.OPEN;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getAvatarFrame() { return avatarFrame; }
    public void setAvatarFrame(String avatarFrame) { this.avatarFrame = avatarFrame; }
    public String getStreamId() { return streamId; }
    public void setStreamId(String streamId) { this.streamId = streamId; }
    public String getPkId() { return pkId; }
    public void setPkId(String pkId) { this.pkId = pkId; }
    public boolean isFollowed() { return followed; }
    public void setFollowed(boolean followed) { this.followed = followed; }
    public PKState getPkState() { return pkState; }
    public void setPkState(PKState pkState) { this.pkState = pkState; }
    public DeviceStatus getMicState() { return micState; }
    public void setMicState(DeviceStatus micState) { this.micState = micState; }
    public DeviceStatus getCameraState() { return cameraState; }
    public void setCameraState(DeviceStatus cameraState) { this.cameraState = cameraState; }

    @Override
    public String toString() {
        // Prints only the user id, stream and device states; names, avatars, follow and PK fields
        // are left out.
        return "LiveRoomSeat{userId=" + userId + ", streamId=" + streamId + ", mic=" + micState + ", camera=" + cameraState + "}";
    }
}
