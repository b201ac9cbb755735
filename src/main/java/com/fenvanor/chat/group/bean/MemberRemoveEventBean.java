/*
 * Bus event posted when members were removed from a group: the removed member ids and where the
 * removal was made (1: the member manager opened from the group's detail screen).
 */
package com.fenvanor.chat.group.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberRemoveEventBean {
    private final int from;
    private final List<String> selectIds;

    public MemberRemoveEventBean(int from, List<String> selectIds) {
        this.from = from;
        this.selectIds = selectIds == null ? new ArrayList<>() : selectIds;
    }

    public int getFrom() { return from; }

    public List<String> getSelectIds() { return selectIds; }
}
