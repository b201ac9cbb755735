/*
 * Answer of the tag list path for call ratings: the tags offered after a video call and after a
 * voice call.
 */
package com.fenvanor.common.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CallTagTypeBean implements Serializable {
    public List<UserTagTypeBean.UserTagBean> VIDEO_EVAL;
    public List<UserTagTypeBean.UserTagBean> AUDIO_EVAL;
}
