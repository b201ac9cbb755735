/*
 * Wraps a list of image strings; the no-arg constructor leaves the list null.
 */
package com.fenvanor.common.bean;

import java.util.List;

public class ImageGroupBean {
    public List<String> imageGroup;
    public ImageGroupBean() {
    }

    public ImageGroupBean(List<String> imageGroup) {
        this.imageGroup = imageGroup;
    }
}
