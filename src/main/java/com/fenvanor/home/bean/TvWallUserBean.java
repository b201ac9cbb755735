/*
 * One row of the TV wall: who sent a gift (user), to whom (to), the gift with its count, and how
 * many seconds the row stays pinned (stayTime, 0 when not pinned). The gift list path and the
 * TV_WALL_DATA event give it in this form.
 */
package com.fenvanor.home.bean;

public class TvWallUserBean {
    public User user;
    public User to;
    public Gift gift;
    public int stayTime;

    public static class User {
        public String avatar;
        public String nickname;
    }

    public static class Gift {
        public String icon;
        public int count;
    }
}
