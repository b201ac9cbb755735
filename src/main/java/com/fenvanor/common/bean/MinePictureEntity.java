/*
 * One picture of the user's album (its id and address), or one album video (its address, cover
 * and size in videos); a list of these is posted on the EventBus when the album changed.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class MinePictureEntity implements Serializable {
    public long id;
    public String images;
    public Videos videos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /** An album video: its address, its cover's address, its width and height. */
    public static class Videos implements Serializable {
        public String video;
        public String videoCover;
        public int w;
        public int h;
    }
}
