/*
 * Reads a member's role in a group from its status value: 2 the owner, 1 an admin, 0 a member.
 */
package role;

public final class GroupRoleChecker {
    public static final int MEMBER = 0;
    public static final int ADMIN = 1;
    public static final int OWNER = 2;

    private GroupRoleChecker() {
    }

    public static boolean isOwner(int status) {
        return status == OWNER;
    }

    public static boolean isAdmin(int status) {
        return status == ADMIN;
    }
}
