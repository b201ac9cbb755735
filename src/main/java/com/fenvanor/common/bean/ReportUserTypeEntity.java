/*
 * One report reason of the report type list (HttpsConfig.REPORT_TYPE_LIST): its id, the name shown
 * and a local flag for the reason the user ticked.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class ReportUserTypeEntity implements Serializable {
    private int id;
    private String name;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
