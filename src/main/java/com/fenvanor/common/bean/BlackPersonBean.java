/*
 * One row of the block list: the row id and the blocked user (followed), whose id unblocks them.
 */
package com.fenvanor.common.bean;

public class BlackPersonBean {
    public String id;
    public Followed followed;

    public static class Followed {
        public String id;
        public String nickname;
        public String avatar;
    }
}
