/*
 * Bus event posted when a group's announcement was saved: the new text, shown at once by the
 * screens that display it.
 */
package com.fenvanor.chat.group.bean;

public class AnnouncementEventBean {
    private String announcement;

    public String getAnnouncement() { return announcement; }
    public void setAnnouncement(String announcement) { this.announcement = announcement; }
}
