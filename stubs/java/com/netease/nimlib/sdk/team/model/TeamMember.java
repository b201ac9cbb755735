/*
 * Stand-in for the NIM IM SDK: one account's membership of a team: role, team nickname, mute.
 */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

/**
 * Holds one team membership as a plain class built with a public constructor, whereas the SDK's
 * TeamMember is an interface whose instances its team service hands out.
 */
public class TeamMember implements Serializable {
    private final String tid;
    private final String account;
    private TeamMemberType type = TeamMemberType.Normal;
    private String teamNick;
    private boolean mute;
    private boolean inTeam = true;
    private long joinTime = System.currentTimeMillis();

    public TeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    public String getTeamNick() {
        return teamNick;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isInTeam() {
        return inTeam;
    }

    public void setInTeam(boolean inTeam) {
        this.inTeam = inTeam;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
