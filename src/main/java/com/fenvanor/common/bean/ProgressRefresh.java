/*
 * Event posted when the profile-completion percentage changed, so other screens show it.
 */
package com.fenvanor.common.bean;

public class ProgressRefresh {
    public int progress;

    public ProgressRefresh(int progress) {
        this.progress = progress;
    }
}
