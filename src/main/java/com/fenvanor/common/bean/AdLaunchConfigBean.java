/*
 * The launch configuration downloaded with the launch ad: among others, one entry per bottom tab
 * with the files of its normal and selected icon (local paths once downloaded).
 */
package com.fenvanor.common.bean;

import java.io.Serializable;
import java.util.List;

public class AdLaunchConfigBean implements Serializable {
    public List<DateConfigBean> list;

    public static class DateConfigBean implements Serializable {
        public String defSoure;
        public String selectSoure;
    }
}
