/*
 * Moment notices as the backend lists them: one page (list, total) of ListEntity, each telling
 * that a user (userId, user) liked (operateValue 1) or rewarded (2) one of this user's moments
 * (momentId), with that moment's text and pictures (assoc).
 */
package com.fenvanor.moments.entity;

import java.io.Serializable;
import java.util.List;

public class MomentNoticeEntity implements Serializable {
    private List<ListEntity> list;
    private int total;

    public List<ListEntity> getList() { return list; }
    public void setList(List<ListEntity> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }

    public static class ListEntity implements Serializable {
        private long id;
        private long momentId;
        private String userId;
        private int operateValue;
        private UserEntity user;
        private AssocEntity assoc;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public long getMomentId() { return momentId; }
        public void setMomentId(long momentId) { this.momentId = momentId; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public int getOperateValue() { return operateValue; }
        public void setOperateValue(int operateValue) { this.operateValue = operateValue; }
        public UserEntity getUser() { return user; }
        public void setUser(UserEntity user) { this.user = user; }
        public AssocEntity getAssoc() { return assoc; }
        public void setAssoc(AssocEntity assoc) { this.assoc = assoc; }

        /** The user who acted. */
        public static class UserEntity implements Serializable {
            private String name;
            private String avatar;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
        }

        /** The moment acted on. */
        public static class AssocEntity implements Serializable {
            private String content;
            private String images;

            public String getContent() { return content; }
            public void setContent(String content) { this.content = content; }
            public String getImages() { return images; }
            public void setImages(String images) { this.images = images; }
        }
    }
}
