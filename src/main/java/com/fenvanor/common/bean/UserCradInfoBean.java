/*
 * The user card the server answers for a user: name, id, avatar and its verification state,
 * level, follows and fans, VIP, diamonds (coin.activeAmount) and earnings
 * (integral.totalAmount), today's diamond claim (coinDay, 0 = not yet), profile completion, and
 * the entries the user may see (agent, invite). Parcelable, so the Me tab caches it in MMKV.
 */
package com.fenvanor.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCradInfoBean implements Parcelable {
    public String id;
    public String nickname;
    public String avatar;
    /** Frame drawn around the avatar (a VIP or level reward); empty when none. */
    public String avatarFrame;
    public int gender;
    public int userLevel;
    public String followCount;
    public String fansCount;
    public boolean vip;
    public long vipExpireTime;
    public boolean avatared;
    public boolean avataring;
    public boolean avatarVerifying;
    public int coinDay;
    public CoinBean coin;
    public IntegralBean integral;
    public int supplyProgress;
    public boolean hasAgent;
    public boolean agentModelOpen;
    public boolean inviteModelOpen;
    public String inviteCode;
    public boolean aliPayWhite;
    /*
     * The user page's part (another user's relation to the caller, profile tags and video). The
     * page loads it fresh each time, so it stays out of the parcel.
     */
    public int age;
    /** Birthday in milliseconds, 0 when not set. */
    public long birthday;
    public String constellation;
    public String likeLanguageAbbr;
    /** Percent of calls the user answers, 0 when unknown. */
    public int dialRate;
    public String photoVideo;
    public boolean isFollowed;
    public boolean isBlock;
    public boolean isFirstChat;
    /** The first chat with this user costs coins (FirstChatService checks them). */
    public boolean needPay;
    /** Set by the page after the user uploaded a new avatar (it is then in review). */
    public boolean changedAvatar;
    public UserInfo userInfo;
    /** The chat's top card: the user's country and whether the name is verified. */
    public String national;
    public boolean realNamed;

    public static class UserInfo {
        public String slogan;
    }

    public static class CoinBean {
        public String activeAmount;
    }

    public static class IntegralBean {
        public String totalAmount;
    }

    public UserCradInfoBean() {
    }

    protected UserCradInfoBean(Parcel in) {
        id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        userLevel = in.readInt();
        followCount = in.readString();
        fansCount = in.readString();
        vip = in.readInt() == 1;
        vipExpireTime = in.readLong();
        avatared = in.readInt() == 1;
        avataring = in.readInt() == 1;
        avatarVerifying = in.readInt() == 1;
        coinDay = in.readInt();
        if (in.readInt() == 1) {
            coin = new CoinBean();
            coin.activeAmount = in.readString();
        }
        if (in.readInt() == 1) {
            integral = new IntegralBean();
            integral.totalAmount = in.readString();
        }
        supplyProgress = in.readInt();
        hasAgent = in.readInt() == 1;
        agentModelOpen = in.readInt() == 1;
        inviteModelOpen = in.readInt() == 1;
        inviteCode = in.readString();
        aliPayWhite = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(userLevel);
        dest.writeString(followCount);
        dest.writeString(fansCount);
        dest.writeInt(vip ? 1 : 0);
        dest.writeLong(vipExpireTime);
        dest.writeInt(avatared ? 1 : 0);
        dest.writeInt(avataring ? 1 : 0);
        dest.writeInt(avatarVerifying ? 1 : 0);
        dest.writeInt(coinDay);
        dest.writeInt(coin == null ? 0 : 1);
        if (coin != null) dest.writeString(coin.activeAmount);
        dest.writeInt(integral == null ? 0 : 1);
        if (integral != null) dest.writeString(integral.totalAmount);
        dest.writeInt(supplyProgress);
        dest.writeInt(hasAgent ? 1 : 0);
        dest.writeInt(agentModelOpen ? 1 : 0);
        dest.writeInt(inviteModelOpen ? 1 : 0);
        dest.writeString(inviteCode);
        dest.writeInt(aliPayWhite ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCradInfoBean> CREATOR = new Creator<UserCradInfoBean>() {
        @Override
        public UserCradInfoBean createFromParcel(Parcel in) {
            return new UserCradInfoBean(in);
        }

        @Override
        public UserCradInfoBean[] newArray(int size) {
            return new UserCradInfoBean[size];
        }
    };
}
