/*
 * Ends the local session on logout: the stored user and its token are removed.
 */
package app.util;

import android.content.Context;

import auth.AuthStore;
import user.MatchRoleProvider;

public final class SessionUtils {

    private SessionUtils() {
    }

    public static void clearSession(Context context) {
        MatchRoleProvider.saveUserInfo(null);
        AuthStore.getInstance().removeToken("Authorization");
    }
}
