/*
 * A user as the live room shows them (viewers, top users, a PK invitation's sender): id, name,
 * avatar, sex, age and level, and the room they are in; for a PK invitation also its PK, how it
 * was started (type), the sender's hot value and how many seconds it waits for an answer.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LiveUserinfoBean implements Serializable {
    public String userId;
    public String nickname;
    public String avatar;
    public String channelName;
    public String pkId;
    public String lastLogId;
    public int type;
    public int hot;
    public int duration;
    private int gender;
    private int age;
    private int level;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
