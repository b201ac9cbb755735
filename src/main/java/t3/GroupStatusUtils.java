/*
 * Reads the caller's status in a group as the group detail returns it: 2 the owner, 1 an admin,
 * 0 a plain member (the roles GroupRoleChecker reads), 3 a join request waiting for approval,
 * -1 not in the group. Owners and admins are the group's managers.
 */
package t3;

import role.GroupRoleChecker;

public final class GroupStatusUtils {
    public static final int NOT_JOINED = -1;
    public static final int APPLYING = 3;

    private GroupStatusUtils() {
    }

    public static boolean isOwner(int status) {
        return GroupRoleChecker.isOwner(status);
    }

    public static boolean isAdmin(int status) {
        return GroupRoleChecker.isAdmin(status);
    }

    public static boolean isMember(int status) {
        return status == GroupRoleChecker.MEMBER;
    }

    /** Owner or admin. */
    public static boolean isManager(int status) {
        return isOwner(status) || isAdmin(status);
    }

    /** In the group, whatever the role. */
    public static boolean isJoined(int status) {
        return isManager(status) || isMember(status);
    }

    public static boolean isApplying(int status) {
        return status == APPLYING;
    }
}
