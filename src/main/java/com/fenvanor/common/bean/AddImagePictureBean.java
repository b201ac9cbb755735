/*
 * One chosen picture of a picture grid: its local path.
 */
package com.fenvanor.common.bean;

public class AddImagePictureBean {
    private String path;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
