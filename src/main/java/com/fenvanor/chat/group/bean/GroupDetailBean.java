/*
 * A group as the detail request (groupInfoPath) returns it: icon, name, IM id, announcement and
 * intro, the caller's status in the group (-1 not in it, 0 member, 1 admin, 2 owner, 3 request
 * pending; read by GroupStatusUtils and GroupStatusUtil), member count and limit, pending join
 * requests, the admin limit, and the caller's settings (join mode, mute, reminders, pinned).
 */
package com.fenvanor.chat.group.bean;

public class GroupDetailBean {
    private String icon;
    private String name;
    private String imId;
    private String announcement;
    private String intro;
    private int status;
    private int count;
    private int maxCount;
    private int applyCount;
    private int manageCount;
    private int joinMode;
    private int muteType;
    private int remind;
    private int top;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImId() { return imId; }
    public void setImId(String imId) { this.imId = imId; }
    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getMaxCount() { return maxCount; }
    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }
    public int getApplyCount() { return applyCount; }
    public void setApplyCount(int applyCount) { this.applyCount = applyCount; }
    public int getManageCount() { return manageCount; }
    public void setManageCount(int manageCount) { this.manageCount = manageCount; }
    public int getJoinMode() { return joinMode; }
    public void setJoinMode(int joinMode) { this.joinMode = joinMode; }
    public int getMuteType() { return muteType; }
    public void setMuteType(int muteType) { this.muteType = muteType; }
    public int getRemind() { return remind; }
    public void setRemind(int remind) { this.remind = remind; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
}
