/*
 * Reads what a group's detail says about the signed-in user's standing in it (status): -1 not in
 * the group, so the group is open to join; 0 a member, 1 an admin, 2 the owner.
 */
package t3;

public final class GroupStatusUtil {
    public static final int NOT_JOINED = -1;

    private GroupStatusUtil() {
    }

    /** True when the user is not in the group yet and may ask to join it. */
    public static boolean isOpen(int status) {
        return status == NOT_JOINED;
    }
}
