/*
 * One group of the user's topic messages as the server lists them: the business type of the group
 * and its topics. A topic (DataBean) has text and at most one medium, chosen by type: 1 image,
 * 2 audio, 3 video, whether the user may still edit it and whether it is the one in use
 * (isSelect 1). DataBean travels to the edit page as a Serializable extra.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicConfigBean implements Serializable {

    public int bizType;
    public List<DataBean> data = new ArrayList<>();

    public static class DataBean implements Serializable {
        public String id;
        public String content;
        /** 0 text only, 1 image, 2 audio, 3 video. */
        public int type;
        public String image;
        public AudioBean audio;
        public VideoBean video;
        public boolean canEdit;
        public int isSelect;
    }

    public static class AudioBean implements Serializable {
        public String audio;
        /** Length in milliseconds. */
        public long len;
    }

    public static class VideoBean implements Serializable {
        public String video;
        public String videoCover;
        public int w;
        public int h;
    }
}
