/*
 * Who may open members' pages from a group's member list: the group's owner and admins (the
 * viewer's identity in the group, as GroupRoleChecker reads it).
 */
package bean;

import role.GroupRoleChecker;

public final class AddressBookBean {
    private AddressBookBean() {
    }

    public static boolean isAdminAlone(int identity) {
        return GroupRoleChecker.isOwner(identity) || GroupRoleChecker.isAdmin(identity);
    }
}
