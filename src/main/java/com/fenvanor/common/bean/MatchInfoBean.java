/*
 * The user a speed-dating match found, as the ice-breaking page shows them: profile, channel,
 * call type, countdown and coin state.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep marks the class to survive code shrinking. No serialVersionUID is declared, so Java
 * computes one from the class shape; adding, removing or retyping a field makes earlier serialized
 * forms fail to read.
 */
@Keep
public class MatchInfoBean implements Serializable {
    /**
     * Every field is a String, int or boolean, so the object serializes without needing any other
     * Serializable type.
     */
    private String avatar;
    private int age;
    private int gender;
    private String region;
    /**
     * Primitive fields read false or 0 when never filled, so a missing value cannot be told apart
     * from a real false or 0.
     */
    private boolean avatared;
    private String slogan;
    private String nationalFlag;
    private int iceBreakingIndex;
    private String name;
    /**
     * A plain String with no check; null when never filled.
     */
    private String rtcChannelName;
    private int type;
    private int countdownTime;
    private int coinStatus;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public boolean isAvatared() { return avatared; }
    public void setAvatared(boolean avatared) { this.avatared = avatared; }
    public String getSlogan() { return slogan; }
    public void setSlogan(String slogan) { this.slogan = slogan; }
    public String getNationalFlag() { return nationalFlag; }
    public void setNationalFlag(String nationalFlag) { this.nationalFlag = nationalFlag; }
    public int getIceBreakingIndex() { return iceBreakingIndex; }
    public void setIceBreakingIndex(int iceBreakingIndex) { this.iceBreakingIndex = iceBreakingIndex; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getRtcChannelName() { return rtcChannelName; }
    public void setRtcChannelName(String rtcChannelName) { this.rtcChannelName = rtcChannelName; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCountdownTime() { return countdownTime; }
    public void setCountdownTime(int countdownTime) { this.countdownTime = countdownTime; }
    public int getCoinStatus() { return coinStatus; }
    public void setCoinStatus(int coinStatus) { this.coinStatus = coinStatus; }
}
