/*
 * One page of the users who looked at this user's profile or moments (list, total). Each row is
 * a visitor: who (user; blurred in the list when anonymous), and the info line the backend writes
 * about the visits (how many, how long ago).
 */
package com.fenvanor.common.bean;

import java.util.List;

public class VisitorBean {
    private List<ListEntity> list;
    private int total;

    public List<ListEntity> getList() { return list; }
    public void setList(List<ListEntity> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }

    public static class ListEntity {
        private String info;
        private boolean isAnonymous;
        private UserEntity user;

        public String getInfo() { return info; }
        public void setInfo(String info) { this.info = info; }
        public boolean isIsAnonymous() { return isAnonymous; }
        public void setIsAnonymous(boolean isAnonymous) { this.isAnonymous = isAnonymous; }
        public UserEntity getUser() { return user; }
        public void setUser(UserEntity user) { this.user = user; }
    }

    public static class UserEntity {
        private String id;
        private String name;
        private String avatar;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
    }
}
