/*
 * The signed-in user's id and country, read from the stored user.
 */
package app.api;

import com.fenvanor.common.bean.FenvanorUserInfo;

import user.MatchRoleProvider;

public final class UserCache {

    private UserCache() {
    }

    public static String getUserId() {
        FenvanorUserInfo user = MatchRoleProvider.getUserInfo();
        return user == null ? null : user.id;
    }

    public static String getCountry() {
        FenvanorUserInfo user = MatchRoleProvider.getUserInfo();
        return user == null ? null : user.country;
    }
}
