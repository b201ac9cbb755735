/*
 * A picture picked for a new moment or a report: the local path of the file, shown in the picture
 * grid until it is uploaded.
 */
package com.fenvanor.moments.entity;

public class MomentsReleasePictureEntity {
    private String path;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
