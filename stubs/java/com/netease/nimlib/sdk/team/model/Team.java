/*
 * Stand-in for the NIM IM SDK: a team (group chat) as the in-memory store keeps it: id, name,
 * icon, owner, announcement, the server-side extension (extServer), the member count and whether
 * everyone but its managers is muted.
 */
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;

public class Team implements Serializable {
    private final String id;
    private String name;
    private String icon;
    private String creator;
    private String announcement;
    private String extension;
    private String extServer;
    private int memberCount;
    private long createTime = System.currentTimeMillis();
    private boolean myTeam;
    private boolean allMute;

    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getExtServer() {
        return extServer;
    }

    public void setExtServer(String extServer) {
        this.extServer = extServer;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** Whether the account that asked is a member of this team. */
    public boolean isMyTeam() {
        return myTeam;
    }

    public void setMyTeam(boolean myTeam) {
        this.myTeam = myTeam;
    }

    public boolean isAllMute() {
        return allMute;
    }

    public void setAllMute(boolean allMute) {
        this.allMute = allMute;
    }

    /** A copy as seen by one account (isMyTeam is per account). */
    public Team copyFor(boolean member) {
        Team t = new Team(id);
        t.name = name;
        t.icon = icon;
        t.creator = creator;
        t.announcement = announcement;
        t.extension = extension;
        t.extServer = extServer;
        t.memberCount = memberCount;
        t.createTime = createTime;
        t.myTeam = member;
        t.allMute = allMute;
        return t;
    }
}
