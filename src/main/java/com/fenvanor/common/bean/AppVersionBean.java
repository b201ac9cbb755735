/*
 * The version check's answer when a newer version is out: its name, what changed, where to get
 * it and whether it is mandatory (1).
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class AppVersionBean implements Serializable {
    public String version;
    public String desc;
    public String downloadUrl;
    public int mandatory;

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }
}
