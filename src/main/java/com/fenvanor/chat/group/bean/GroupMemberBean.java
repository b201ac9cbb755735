/*
 * One page of a group's members: each member's id, nickname, avatar, gender, age and role in the
 * group (status: 2 owner, 1 admin, 0 member), whether it is muted (muteType 1), and whether it is
 * picked in a selectable list.
 */
package com.fenvanor.chat.group.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String nickname;
        private String avatar;
        private int gender;
        private int age;
        private int status;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getGender() { return gender; }
        public void setGender(int gender) { this.gender = gender; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        private int muteType;
        private boolean select;
        public int getMuteType() { return muteType; }
        public void setMuteType(int muteType) { this.muteType = muteType; }
        public boolean isSelect() { return select; }
        public void setSelect(boolean select) { this.select = select; }
    }
}
