/*
 * A user on a live room's mic or PK list as the server sends it: who, which stream, and the
 * camera and microphone states (0 closed, 1 open; anything else is not reported).
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

@Keep
public class MicUserBean {
    private String userId;
    private String nickname;
    private String avatar;
    private String avatarFrame;
    private String streamId;
    private String pkId;
    private boolean followed;
    private int cameraStatus = -1;
    private int micStatus = -1;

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
    public int getCameraStatus() { return cameraStatus; }
    public void setCameraStatus(int cameraStatus) { this.cameraStatus = cameraStatus; }
    public int getMicStatus() { return micStatus; }
    public void setMicStatus(int micStatus) { this.micStatus = micStatus; }

    /** Whether the server reported this device state at all. */
    public boolean checkState(int status) {
        return status == DeviceStatus.CLOSE.getKey() || status == DeviceStatus.OPEN.getKey();
    }
}
