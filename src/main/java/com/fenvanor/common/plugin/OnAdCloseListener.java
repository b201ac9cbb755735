/*
 * Told when the user closes an activity ad.
 */
package com.fenvanor.common.plugin;

public interface OnAdCloseListener {
    void onClose();
}
