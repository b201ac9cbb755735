/*
 * One page of members to pick from (the admin screen's candidates): rows of the same form as a
 * group's member list.
 */
package com.fenvanor.chat.group.bean;

import java.util.ArrayList;
import java.util.List;

public class MemberBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean extends GroupMemberBean.ListBean {
    }
}
