/*
 * Stand-in for the NIM IM SDK: the result codes the in-memory store answers with.
 */
package com.netease.nimlib.sdk;

public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** The account or token is wrong, or the account is unknown. */
    public static final int RES_EUNAUTHORIZED = 302;
    /** The request needs a signed-in account. */
    public static final int RES_FORBIDDEN = 403;
    /** The session, team or message does not exist. */
    public static final int RES_ENONEXIST = 404;
    /** The sender is muted in the team. */
    public static final int RES_ETEAM_MUTED = 802;
    /** The sender is not a member of the team. */
    public static final int RES_ETEAM_ENOTEXIST = 803;
    public static final int RES_EPARAM = 414;
    public static final int RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}
