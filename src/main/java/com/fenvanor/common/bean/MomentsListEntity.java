/*
 * One page of moments as the backend's moment list answers it (list, total). Each ListEntity is a
 * post: its author (user), text, comma-separated image URLs, an optional video, topic (tag) and
 * official-post link, the like ("dig") and reward counts with the viewer's own like/reward state,
 * whether the viewer has chatted with the author yet, the author's online state and country.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class and every nested class are Serializable because serializing a post also writes its
 * user, tag, video and official objects. Any one of them that was not Serializable would make the
 * whole write throw NotSerializableException.
 */
public class MomentsListEntity implements Serializable {
    /**
     * Null when the reply has no list field. total is kept apart from the list, so it need not
     * equal list.size().
     */
    private List<ListEntity> list;
    private int total;

    /**
     * Returns the stored list itself, so changes through it change this page.
     */
    public List<ListEntity> getList() { return list; }
    public void setList(List<ListEntity> list) { this.list = list; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }

    /**
     * Static nested, so a post can be created and serialized without an outer MomentsListEntity.
     */
    public static class ListEntity implements Serializable {
        private long id;
        private String userId;
        private String content;
        /**
         * One String holds all image addresses; the class does no splitting, so readers must
         * handle null or empty themselves.
         */
        private String images;
        /**
         * A long with no unit fixed by this code.
         */
        private long updateTime;
        /**
         * The count and the viewer's own flag are separate fields, so a like changed locally needs
         * both updated. For example, dug false with digCount 4 becomes dug true with digCount 5.
         */
        private int digCount;
        private boolean dug;
        /**
         * Rewards follow the same pairing: no code here ties donateAmount to donated.
         */
        private int donateAmount;
        private boolean donated;
        private boolean firstChat;
        private boolean online;
        /**
         * The trailing underscore is part of the name, and getCountry_ and setCountry_ keep it.
         */
        private String country_;
        /**
         * Each of these four objects is null when absent, so readers check before use.
         */
        private UserEntity user;
        private TagEntity tag;
        private VideosEntity videos;
        private OfficialEntity official;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getImages() { return images; }
        public void setImages(String images) { this.images = images; }
        public long getUpdateTime() { return updateTime; }
        public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
        public int getDigCount() { return digCount; }
        public void setDigCount(int digCount) { this.digCount = digCount; }
        public boolean isDug() { return dug; }
        public void setDug(boolean dug) { this.dug = dug; }
        public int getDonateAmount() { return donateAmount; }
        public void setDonateAmount(int donateAmount) { this.donateAmount = donateAmount; }
        public boolean isDonated() { return donated; }
        public void setDonated(boolean donated) { this.donated = donated; }
        public boolean isFirstChat() { return firstChat; }
        public void setFirstChat(boolean firstChat) { this.firstChat = firstChat; }
        public boolean isOnline() { return online; }
        public void setOnline(boolean online) { this.online = online; }
        public String getCountry_() { return country_; }
        public void setCountry_(String country_) { this.country_ = country_; }
        public UserEntity getUser() { return user; }
        public void setUser(UserEntity user) { this.user = user; }
        public TagEntity getTag() { return tag; }
        public void setTag(TagEntity tag) { this.tag = tag; }
        public VideosEntity getVideos() { return videos; }
        public void setVideos(VideosEntity videos) { this.videos = videos; }
        public OfficialEntity getOfficial() { return official; }
        public void setOfficial(OfficialEntity official) { this.official = official; }

        /** The post's author as the list shows it. */
        public static class UserEntity implements Serializable {
            /**
             * gender and age are public with no accessors, while the other fields are private with
             * getters and setters.
             */
            public int gender;
            public int age;
            private String name;
            private String avatar;
            private String avatarFrame;
            private boolean vip;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
            public String getAvatarFrame() { return avatarFrame; }
            public void setAvatarFrame(String avatarFrame) { this.avatarFrame = avatarFrame; }
            public boolean isVip() { return vip; }
            public void setVip(boolean vip) { this.vip = vip; }
        }

        /** The topic the post was published under. */
        public static class TagEntity implements Serializable {
            /**
             * The tag id is an int, while the post id is a long.
             */
            private int id;
            private String name;
            private String image;

            public int getId() { return id; }
            public void setId(int id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getImage() { return image; }
            public void setImage(String image) { this.image = image; }
        }

        /** The post's video: its address, cover and frame size in pixels. */
        public static class VideosEntity implements Serializable {
            private String url;
            private String videoCover;
            /**
             * Frame size as ints, 0 when missing. To get a ratio, cast to float and check for zero
             * height first: 720 over 1280 gives 0.5625 as floats but 0 in int arithmetic.
             */
            private int w;
            private int h;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
            public String getVideoCover() { return videoCover; }
            public void setVideoCover(String videoCover) { this.videoCover = videoCover; }
            public int getW() { return w; }
            public void setW(int w) { this.w = w; }
            public int getH() { return h; }
            public void setH(int h) { this.h = h; }
        }

        /** Set on posts from the app itself; url is a web address or an in-app marker. */
        public static class OfficialEntity implements Serializable {
            /**
             * A single String with no check on its form; telling a web address from an in-app
             * marker is left to the reader.
             */
            private String url;

            public String getUrl() { return url; }
            public void setUrl(String url) { this.url = url; }
        }
    }
}
