/*
 * One picture of the user's album (its id and address); a list of these is posted on the
 * EventBus when the album changed.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class MinePictureEntity implements Serializable {
    public String id;
    public String images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
