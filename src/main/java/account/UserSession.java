/*
 * The session of the signed-in user as the login screens see it: setting the user stores it
 * through MatchRoleProvider.
 */
package account;

import com.fenvanor.common.bean.FenvanorUserInfo;

import user.MatchRoleProvider;

public final class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void setUser(FenvanorUserInfo user) {
        MatchRoleProvider.saveUserInfo(user);
    }

    public FenvanorUserInfo getUser() {
        return MatchRoleProvider.getUserInfo();
    }
}
