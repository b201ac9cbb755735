/*
 * IM-side account ids: the signed-in user's own account (the user id), the official notices
 * account and the customer-service account users can write to, plus whether the user is in a
 * game page right now.
 */
package account;

import user.MatchRoleProvider;

public final class AccountManager {

    /** Sends system notices; shown as "notices" in chats. */
    public static final String OFFICIAL_ACCOUNT_ID = "10000";
    /** Customer service, reached from the contact actions. */
    public static final String SERVICE_ACCOUNT_ID = "10001";

    private static volatile boolean inGame;

    private AccountManager() {
    }

    public static String getAccountId() {
        return MatchRoleProvider.getUserId();
    }

    public static String getCurrentAccountId() {
        return getAccountId();
    }

    public static String getOfficialAccountId() {
        return OFFICIAL_ACCOUNT_ID;
    }

    /** The account a user contacts for help. */
    public static String getUserId() {
        return SERVICE_ACCOUNT_ID;
    }

    public static void setInGame(boolean value) {
        inGame = value;
    }

    public static boolean isInGame() {
        return inGame;
    }
}
