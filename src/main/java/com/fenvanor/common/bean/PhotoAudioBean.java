/*
 * A voice clip: where it is (a local file, or the address it was uploaded to) and its length in
 * milliseconds.
 */
package com.fenvanor.common.bean;

public class PhotoAudioBean {
    public String audio;
    public long len;

    public PhotoAudioBean(String audio, long len) {
        this.audio = audio;
        this.len = len;
    }
}
