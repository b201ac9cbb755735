/*
 * A person in a live room as the room screens show them: id, name, sex, avatar and seat role.
 */
package com.fenvanor.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class LiveRoomUser implements Parcelable {
    private String userId;
    private String userName;
    private int sex;
    /**
     * avatar is public while the other fields are private; getAvatar and setAvatar work on the
     * same field.
     */
    public String avatar;
    /**
     * Starts as AUDIENCE, so a user built without a role counts as audience. It must not be null
     * when parceled, because writeToParcel calls ordinal() on it.
     */
    private LiveRoomSeatRole seatRole = LiveRoomSeatRole.AUDIENCE;

    public LiveRoomUser() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, sex, avatar, role.
     */
    protected LiveRoomUser(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        sex = in.readInt();
        avatar = in.readString();
        // The role travels as its enum ordinal, so reordering or inserting LiveRoomSeatRole
        // constants changes which role an existing parcel decodes to. An ordinal beyond values()
        // throws ArrayIndexOutOfBoundsException.
        seatRole = LiveRoomSeatRole.values()[in.readInt()];
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public LiveRoomSeatRole getSeatRole() { return seatRole; }
    public void setSeatRole(LiveRoomSeatRole seatRole) { this.seatRole = seatRole; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(sex);
        dest.writeString(avatar);
        dest.writeInt(seatRole.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveRoomUser> CREATOR = new Creator<LiveRoomUser>() {
        @Override
        public LiveRoomUser createFromParcel(Parcel in) {
            return new LiveRoomUser(in);
        }

        @Override
        public LiveRoomUser[] newArray(int size) {
            return new LiveRoomUser[size];
        }
    };
}
