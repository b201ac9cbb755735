/*
 * One entry of the games list (/user/game/list): its name, cover icon, optional tag image, the
 * number of people in it now and the link it opens.
 */
package com.fenvanor.home.bean;

import java.io.Serializable;

public class EntertainmentBean implements Serializable {
    public String name;
    public String icon;
    public String tagUrl;
    public int liveCount;
    public String link;
}
