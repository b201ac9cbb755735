/*
 * Carries one recommended user's profile data between Android components through Parcelable.
 * writeToParcel and the Parcel constructor handle every field in one shared order. Strings and
 * ints are written directly, booleans as bytes, and the nested PhotoVideoBean as its own
 * parcelable in the middle, so both methods must change together. Equality and hashing use only
 * id, nickname, gender, avatar, age and slogan.
 */
package com.fenvanor.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class RecommendBean implements Parcelable {

    public String id;
    public String constellation;
    public String nickname;
    public int gender;
    public String avatar;
    public int age;
    public String slogan;
    public boolean avatared;
    public boolean isFirstChat;
    public boolean online;
    public boolean realNamed;
    public String national;
    public String nationalFlag;
    public boolean vip;
    public boolean isNewcomer;
    public boolean isFollowed;//是否已关注

    public PhotoVideoBean photoVideo;

    public int dialRate;

    public RecommendBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so a swapped or missing read shifts every later value. Each boolean is rebuilt from a byte,
     * where any nonzero value means true.
     */
    protected RecommendBean(Parcel in) {
        id = in.readString();
        constellation = in.readString();
        nickname = in.readString();
        gender = in.readInt();
        avatar = in.readString();
        age = in.readInt();
        slogan = in.readString();
        avatared = in.readByte() != 0;
        isFirstChat = in.readByte() != 0;
        online = in.readByte() != 0;
        realNamed = in.readByte() != 0;
        national = in.readString();
        nationalFlag = in.readString();
        vip = in.readByte() != 0;
        isNewcomer = in.readByte() != 0;
        isFollowed = in.readByte() != 0;
        // Passes the nested class's own loader so its CREATOR can be resolved when the embedded
        // parcelable is read back.
        photoVideo = in.readParcelable(PhotoVideoBean.class.getClassLoader());
        dialRate = in.readInt();
        // needPay, images, useTag and photoNum are declared at the bottom of the class but form
        // the tail of the parcel, read right after dialRate.
        needPay = in.readByte() != 0;
        images = in.readString();
        useTag = in.readString();
        photoNum = in.readInt();
    }

    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel in) {
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    /**
     * Two beans are equal when gender, age, id, nickname, avatar and slogan match. Online, vip,
     * isFollowed, photoVideo and the remaining fields are ignored, so beans that differ only there
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecommendBean that = (RecommendBean) o;
        return gender == that.gender && age == that.age && Objects.equals(id, that.id) && Objects.equals(nickname, that.nickname) && Objects.equals(avatar, that.avatar)
                && Objects.equals(slogan, that.slogan);
    }

    /**
     * Hashes the same six fields that equals compares, so equal beans always get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, nickname, gender, avatar, age, slogan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0 bytes; keep this sequence identical to the reads in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(constellation);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(avatar);
        dest.writeInt(age);
        dest.writeString(slogan);
        dest.writeByte((byte) (avatared ? 1 : 0));
        dest.writeByte((byte) (isFirstChat ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (realNamed ? 1 : 0));
        dest.writeString(national);
        dest.writeString(nationalFlag);
        dest.writeByte((byte) (vip ? 1 : 0));
        dest.writeByte((byte) (isNewcomer ? 1 : 0));
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeParcelable(photoVideo, flags);
        dest.writeInt(dialRate);
        dest.writeByte((byte) (needPay ? 1 : 0));
        dest.writeString(images);
        dest.writeString(useTag);
        dest.writeInt(photoNum);
    }

    /**
     * Video data carried inside a RecommendBean, with w and h as ints. It parcels its four fields
     * in declaration order and does not override equals.
     */
    public static class PhotoVideoBean implements Parcelable {

        public String video;
        public String videoCover;
        public int w;
        public int h;

        public PhotoVideoBean() {
        }

        protected PhotoVideoBean(Parcel in) {
            video = in.readString();
            videoCover = in.readString();
            w = in.readInt();
            h = in.readInt();
        }

        public static final Creator<PhotoVideoBean> CREATOR = new Creator<PhotoVideoBean>() {
            @Override
            public PhotoVideoBean createFromParcel(Parcel in) {
                return new PhotoVideoBean(in);
            }

            @Override
            public PhotoVideoBean[] newArray(int size) {
                return new PhotoVideoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(video);
            dest.writeString(videoCover);
            dest.writeInt(w);
            dest.writeInt(h);
        }
    }

    public boolean needPay;

    public String images;
    public String useTag;
    public int photoNum;
}
