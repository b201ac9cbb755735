/*
 * One page of a group's join requests: each request's id, the applicant (id, nickname, avatar),
 * the note they left and its state (0 waiting, 1 approved, 2 expired).
 */
package com.fenvanor.chat.group.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupApplyBean {
    /**
     * Starts empty, so getList returns an empty list rather than null when nothing sets it, unless
     * setList is given null.
     */
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The request's own id, not the applicant's; the applicant is toId.
         */
        private int id;
        private int status;
        private String toId;
        private String nickname;
        private String avatar;
        /**
         * The note the applicant left with the request; null when none was set.
         */
        private String remark;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public String getToId() { return toId; }
        public void setToId(String toId) { this.toId = toId; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
    }
}
