/*
 * One page of the fans list (followFansListPath): the rows and the total. Each row is a user who
 * follows this one (followed) and the relation between the two (tabStatus): 0 none, 1 only I
 * follow them, 2 only they follow me, 3 both.
 */
package com.fenvanor.like.bean;

import java.util.ArrayList;
import java.util.List;

public class LikeMeBean {
    private List<ListEntity> list = new ArrayList<>();
    private int total;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListEntity {
        private FollowedEntity followed;
        private int tabStatus;

        public FollowedEntity getFollowed() {
            return followed;
        }

        public void setFollowed(FollowedEntity followed) {
            this.followed = followed;
        }

        public int getTabStatus() {
            return tabStatus;
        }

        public void setTabStatus(int tabStatus) {
            this.tabStatus = tabStatus;
        }
    }

    public static class FollowedEntity {
        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
