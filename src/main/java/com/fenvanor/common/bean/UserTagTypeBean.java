/*
 * Reply of the tag list path: the tag groups asked for in "types", the user's own tags (USER_TAG)
 * and the liked types (LIKE_GENRE). Each tag has an id, a name and a local select flag.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;
import java.util.List;

public class UserTagTypeBean implements Serializable {
    private List<UserTagBean> user_tag;
    private List<LikeGenreBean> like_genre;

    public List<UserTagBean> getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(List<UserTagBean> user_tag) {
        this.user_tag = user_tag;
    }

    public List<LikeGenreBean> getLike_genre() {
        return like_genre;
    }

    public void setLike_genre(List<LikeGenreBean> like_genre) {
        this.like_genre = like_genre;
    }

    public static class TagBean implements Serializable {
        private long id;
        private String name;
        private boolean select;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class UserTagBean extends TagBean {
    }

    public static class LikeGenreBean extends TagBean {
    }
}
