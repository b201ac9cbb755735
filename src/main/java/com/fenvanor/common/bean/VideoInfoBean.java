/*
 * A video picked or uploaded: its local file and cover, the uploaded addresses of both, and its
 * size.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so Java serialization carries the whole object, local
 * and uploaded parts alike, without extra code.
 */
public class VideoInfoBean implements Serializable {
    public String localPath;
    public String coverPath;
    /**
     * The uploaded addresses stay null until they are set, while localPath and coverPath still
     * point at the device's files, so one object can hold both at once.
     */
    public String url;
    public String coverUrl;
    public int width;
    public int height;
    public long duration;

    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getCoverPath() { return coverPath; }
    public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
