/*
 * The signed-in user as the server returns it at login and as the app keeps it: identity and
 * tokens, profile, the onboarding steps still to do, home preferences, VIP, wallet and the
 * switches of the "mine" page. Stored as JSON by MatchRoleProvider.
 */
package com.fenvanor.common.bean;

import java.io.Serializable;

public class FenvanorUserInfo implements Serializable {

    public String id;
    public String username;
    public String nickname;
    public String avatar;
    /** 1 male, 0 female. */
    public int gender;
    public String language;
    /** How the user signed in (reported with sign-in analytics). */
    public int loginWay;

    public String token;
    public String imToken;

    public boolean isRegister;
    public boolean forceSetTag;
    public boolean needSetGender;
    public boolean needSetLikeLanguage;
    public boolean needSetLikeTag;
    public boolean needSetLikeGenre;

    public int likeGender;
    public String likeCountry;
    public String likeNationalFlag;
    public String country;

    public boolean vip;
    public long vipExpireTime;
    public int userLevel;
    public String followCount;
    public String fansCount;

    public boolean avatared;
    public boolean avataring;
    public boolean avatarVerifying;

    public int coinDay;
    public Coin coin;
    public Integral integral;

    public boolean hasAgent;
    public boolean agentModelOpen;
    public boolean inviteModelOpen;
    public String inviteCode;
    public boolean aliPayWhite;
    public boolean rechargeSystem;
    /** Whether the user pays for calls (a paying user also sets the charge-price config). */
    public boolean needPay;
    /** 1 when video calls are unlocked for this user. */
    public int videoCallState;

    /** Diamond balance. */
    public static class Coin implements Serializable {
        public String activeAmount;
    }

    /** Points balance. */
    public static class Integral implements Serializable {
        public String totalAmount;
    }
}
