/*
 * One live room in the live list: the room and its host, its kind (0 plain, 1 PK, 2 linked mic)
 * and its popularity.
 */
package com.fenvanor.live.bean;

import androidx.annotation.Keep;

@Keep
public class LiveHouseBean {
    /**
     * id and channelName describe the room, while userId, userName and icon describe its host.
     */
    private String id;
    private String channelName;
    private String userId;
    private String userName;
    private String icon;
    /**
     * An int with no default set here, so a room whose type never arrives reads 0, the plain kind.
     */
    private int type;
    /**
     * Also 0 when never set.
     */
    private int hot;

    /**
     * Plain accessors with no checks; string fields stay null until set.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getChannelName() { return channelName; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getHot() { return hot; }
    public void setHot(int hot) { this.hot = hot; }
}
