/*
 * One side of a call: the user's profile bits shown on the call screens and the RTC identity
 * (rtc uid, token, stream id) the engines join and play with. Parcelled inside CallData.
 */
package com.fenvanor.common.bean.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import config.ChannelConfig;
import util.StringUtils;

/**
 * Carried between screens as a Parcelable; every field written by writeToParcel is read back by
 * the Parcel constructor, so both lists must keep the same fields in the same order and types, or
 * each later field is read from the wrong bytes.
 */
@Keep
public class CallUserInfo implements Parcelable {
    private String userId;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String region;
    private String nationalFlag;
    private String slogan;
    private boolean avatared;
    private int iceBreakingIndex;
    /**
     * The numeric id this side joins the RTC channel with, kept apart from the app's string
     * userId.
     */
    private long rtcUid;
    private String rtcToken;
    private String streamId;
    private String recordVideo;

    public CallUserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a string written as null comes
     * back as null.
     */
    protected CallUserInfo(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        age = in.readInt();
        region = in.readString();
        nationalFlag = in.readString();
        slogan = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching the write in
        // writeToParcel.
        avatared = in.readByte() != 0;
        iceBreakingIndex = in.readInt();
        rtcUid = in.readLong();
        rtcToken = in.readString();
        streamId = in.readString();
        recordVideo = in.readString();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getNationalFlag() { return nationalFlag; }
    public void setNationalFlag(String nationalFlag) { this.nationalFlag = nationalFlag; }
    public String getSlogan() { return slogan; }
    public void setSlogan(String slogan) { this.slogan = slogan; }
    public boolean isAvatared() { return avatared; }
    public void setAvatared(boolean avatared) { this.avatared = avatared; }
    public int getIceBreakingIndex() { return iceBreakingIndex; }
    public void setIceBreakingIndex(int iceBreakingIndex) { this.iceBreakingIndex = iceBreakingIndex; }
    public long getRtcUid() { return rtcUid; }
    public void setRtcUid(long rtcUid) { this.rtcUid = rtcUid; }
    public String getRtcToken() { return rtcToken; }
    public void setRtcToken(String rtcToken) { this.rtcToken = rtcToken; }
    public String getStreamId() { return streamId; }
    public void setStreamId(String streamId) { this.streamId = streamId; }
    public String getRecordVideo() { return recordVideo; }
    public void setRecordVideo(String recordVideo) { this.recordVideo = recordVideo; }

    /** The avatar blurred by the image host; empty without an avatar. */
    public String getBlurAvatar() {
        // Without an avatar the result is the empty string; the concatenation below never yields
        // null either, so the result is never null.
        if (avatar == null) {
            return "";
        }
        // The blurred url is the host's blur form of the avatar with the channel's suffix
        // appended.
        return StringUtils.toBlurUrl(avatar) + ChannelConfig.blurAvatarSuffix;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeString(region);
        dest.writeString(nationalFlag);
        dest.writeString(slogan);
        dest.writeByte((byte) (avatared ? 1 : 0));
        dest.writeInt(iceBreakingIndex);
        dest.writeLong(rtcUid);
        dest.writeString(rtcToken);
        dest.writeString(streamId);
        dest.writeString(recordVideo);
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The Parcelable contract needs this static CREATOR; Android uses it to rebuild single
     * instances and typed arrays from a parcel.
     */
    public static final Creator<CallUserInfo> CREATOR = new Creator<CallUserInfo>() {
        @Override
        public CallUserInfo createFromParcel(Parcel in) {
            return new CallUserInfo(in);
        }

        @Override
        public CallUserInfo[] newArray(int size) {
            return new CallUserInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints only the ids and the stream id for logs; profile fields and the rtcToken are left
        // out.
        return "CallUserInfo{userId=" + userId + ", nickname=" + nickname + ", rtcUid=" + rtcUid
                + ", streamId=" + streamId + "}";
    }
}
